package com.zenbefen.android.factory;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.zenbefen.android.factory.HomeScreenTest.find;
import static com.zenbefen.android.factory.HomeScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// tall enough that every row is laid out
@Config(qualifiers = "h1600dp")
public class FavoriteAndCommentTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	@After
	public void signOut() {
		Variable.SETTING_USER_TOKEN = "";
		Variable.SETTING_USER_ID = "";
		Variable.DEFAULT_COUNT = 20;
	}

	private static void signIn(String member) {
		Variable.SETTING_USER_TOKEN = "tk-" + member;
		Variable.SETTING_USER_ID = member;
	}

	/** Opens the screen as the user centre's row does. */
	private static ActivityController<?> open(String stem) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Go2Util.startDetailActivity(app, "usercenter", stem, null, null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();
	}

	/** The list of the tab with this tag. */
	private static ListViewLayout list(View root, int tag) {
		for (int i = 0; ; i++) {
			ListViewLayout l = find(root, ListViewLayout.class, i);
			if (l.getTab().getTag() == tag) {
				return l;
			}
		}
	}

	private static int rows(ListViewLayout l) {
		return l.getAdapter().getCount();
	}

	private static void tick(ListViewLayout l, int row) {
		View item = l.getListView().getChildAt(l.getListView().getHeaderViewsCount() + row);
		find(item, CheckBox.class, 0).performClick();
	}

	private static View text(View root, String text) {
		for (int i = 0; ; i++) {
			TextView t = find(root, TextView.class, i);
			if (text.equals(t.getText().toString())) {
				return t;
			}
		}
	}

	private static void addLocal(String id, String module, String title) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("module_id", module);
		map.put("title", title);
		map.put("count", "4");
		FavoriteUtil.handlerFavor(false, Util.getFinalDb(), map, new FavoriteUtil.HandleFavor() {
			public void addFavorite() {
			}

			public void removeFavorite() {
			}
		});
	}

	@Test
	public void localFavouritesShowByTabAndDeleteTheTickedRows() throws Exception {
		addLocal("11", "news", "Local one");
		addLocal("12", "news", "Local two");
		addLocal("13", "news", "Local three");
		addLocal("21", "tuji", "Local album");
		ActivityController<?> screen = open("ModUserCenterStyle2Favorite");
		View root = screen.get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(list(root, 1)).contains("Local three"));
		String news = shown(list(root, 1));
		assertTrue(news, news.contains("Local one") && news.contains("Local two") && news.contains("Saved 20"));

		// turning the pager selects the albums tab, and the album shows its photo count
		find(root, ViewPager.class, 0).setCurrentItem(1);
		StubServerRule.waitFor(() -> shown(list(root, 2)).contains("Local album"));
		assertTrue(text(root, "Albums").isSelected());
		assertFalse(text(root, "Articles").isSelected());
		assertTrue(shown(list(root, 2)).contains("4 photos"));
		// tapping a tab turns the pager back
		text(root, "Articles").performClick();
		assertEquals(0, find(root, ViewPager.class, 0).getCurrentItem());
		assertEquals(0, find(root, CompColumnBarBase.class, 0).getPosition());

		// edit: delete with nothing ticked keeps the rows; tick two, delete: they are gone
		ListViewLayout articles = list(root, 1);
		text(root, "Edit").performClick();
		StubServerRule.waitFor(() -> articles.getListView().getChildCount() > 3);
		View delete = text(root, "Delete");
		delete.performClick();
		StubServerRule.waitFor(() -> rows(articles) == 3);
		tick(articles, 0);
		// a favourite added meanwhile moves the rows down on refresh; the tick stays with its item
		addLocal("14", "news", "Local four");
		articles.onRefresh();
		StubServerRule.waitFor(() -> rows(articles) == 4);
		tick(articles, 3);
		// the delete button takes one click per 500 ms
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		delete.performClick();
		StubServerRule.waitFor(() -> rows(articles) == 2);
		assertTrue(shown(articles).contains("Local two") && shown(articles).contains("Local four"));
		assertFalse(shown(articles).contains("Local three"));

		screen.pause().stop().destroy();
		View again = open("ModUserCenterStyle2Favorite").get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(list(again, 1)).contains("Local two"));
		assertEquals(2, rows(list(again, 1)));
	}

	@Test
	public void serverFavouritesLoadPageByPageAndDeleteOnTheServer() throws Exception {
		ConfigureUtils.config_map.put("attrs/cloudCollection", "1");
		Variable.DEFAULT_COUNT = 2;
		signIn("1");
		View root = open("ModUserCenterStyle2Favorite").get().getWindow().getDecorView();
		ListViewLayout articles = list(root, 1);
		StubServerRule.waitFor(() -> rows(articles) == 2);
		String first = shown(articles);
		assertTrue(first, first.contains("Library extends its opening hours") && first.contains("Night market") && !first.contains("riverside"));

		// the next page adds the last row, and no further page is offered
		text(articles, "Load more").performClick();
		StubServerRule.waitFor(() -> rows(articles) == 3);
		String all = shown(articles);
		assertTrue(all, all.contains("Library extends") && all.contains("riverside") && !all.contains("Load more"));

		text(root, "Edit").performClick();
		StubServerRule.waitFor(() -> articles.getListView().getChildCount() > 3);
		tick(articles, 0);
		tick(articles, 2);
		text(root, "Delete").performClick();
		StubServerRule.waitFor(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		StubServerRule.waitFor(() -> rows(articles) == 1);
		assertTrue(shown(articles).contains("Night market"));
		JSONArray left = (JSONArray) stub.server.data("favorites");
		assertEquals(3, left.length());

		// the article of a server favourite offers, in its panel, to remove it, and that deletes it on the server
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "102");
		NewsDetailStyle2Activity article = Robolectric.buildActivity(NewsDetailStyle2Activity.class,
				Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("news", "", params), null)).setup().get();
		StubServerRule.waitFor(() -> article.isFavor && article.bean != null);
		NewsDetailTest.click(NewsDetailTest.menu6(article));
		TextView collect = ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_collect);
		assertEquals("Remove from favourites", collect.getText().toString());
		NewsDetailTest.click(collect);
		StubServerRule.waitFor(() -> !article.isFavor && left.length() == 2);

		// signed out, the screen asks to sign in and shows nothing
		signOut();
		ConfigureUtils.config_map.put("attrs/cloudCollection", "1");
		View out = open("ModUserCenterStyle2Favorite").get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> "Please sign in first".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list(out, 1)));
	}

	@Test
	public void serverFavouritesGoToTheTabThatAskedAndAFailedPageIsOfferedAgain() throws Exception {
		ConfigureUtils.config_map.put("attrs/cloudCollection", "1");
		Variable.DEFAULT_COUNT = 2;
		signIn("1");
		View root;
		// the albums tab is chosen before the articles have arrived (the server answers once the
		// lock is let go): each list gets its own rows
		synchronized (stub.server) {
			root = open("ModUserCenterStyle2Favorite").get().getWindow().getDecorView();
			find(root, ViewPager.class, 0).setCurrentItem(1);
		}
		ListViewLayout articles = list(root, 1);
		StubServerRule.waitFor(() -> rows(articles) == 2 && rows(list(root, 2)) == 1);
		assertTrue(shown(list(root, 2)).contains("Autumn in the hills"));

		// back on the articles, with the server gone, the next page fails and is offered again
		text(root, "Articles").performClick();
		Thread.sleep(300); // the tab's reload
		shadowOf(Looper.getMainLooper()).idle();
		stub.server.stop();
		text(articles, "Load more").performClick();
		StubServerRule.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shown(articles), shown(articles).contains("Load more|"));
	}

	@Test
	public void myCommentsShowSentAndReceivedOnce() throws Exception {
		signIn("1");
		ActivityController<?> screen = open("ModUserCenterStyle2MyComment");
		View root = screen.get().getWindow().getDecorView();
		ListViewLayout sent = list(root, 0);
		ListViewLayout received = list(root, 1);
		StubServerRule.waitFor(() -> shown(sent).contains("Best dumplings in town"));
		String text = shown(sent);
		assertTrue(text, text.contains("Can't wait to walk there") && text.contains("On: Night market returns to the old town") && !text.contains("See you by the river"));
		assertEquals(2, rows(sent));

		// both lists load at start, each with its own comments: the received tab is then loaded
		// afresh when it is chosen
		StubServerRule.waitFor(() -> shown(received).contains("See you by the river"));
		assertEquals(1, rows(received));
		text(root, "Received").performClick();
		StubServerRule.waitFor(() -> shown(received).contains("See you by the river"));
		assertEquals(1, find(root, CompColumnBarBase.class, 0).getPosition());

		// leave and come back: still once
		screen.pause().stop().restart().start().resume();
		StubServerRule.waitFor(() -> !((ListViewLayout) received).getListView().isRefreshing());
		StubServerRule.waitFor(() -> rows(received) == 1);
		assertEquals(1, rows(received));
		assertTrue(shown(received).contains("Chen") && shown(received).contains("On: City opens new riverside park"));

		// a member with no comments sees the empty text
		signIn("2");
		View none = open("ModUserCenterStyle2MyComment").get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(list(none, 0)).contains("No content yet"));
		assertEquals(0, rows(list(none, 0)));
	}
}
