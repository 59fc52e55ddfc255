/*
 * Tests the second article screen style, opened through the same "news" link the home screen uses.
 * Covered are its rendered HTML and the action bar that fades in on scroll, the share panel's
 * collect toggle and share platforms, the share entry's refusal of an empty title, and writing a
 * comment. Every activity built through start is torn down in @After, which also clears the static
 * user token.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	@Rule
	public StubServerRule stub = new StubServerRule();
	/**
	 * Controllers in start order; in the comment test, index 0 is the article.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	@After
	public void destroy() {
		Variable.SETTING_USER_TOKEN = "";
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	/**
	 * setup drives the activity through create, start and resume, and the controller is kept so
	 * destroy can end it.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		return c.get();
	}

	/** The article as the home screen opens it, once its page is loaded. */
	private NewsDetailStyle2Activity openArticle() {
		// The id and title that the home screen's slide passes.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "101");
		params.put("title", "City opens new riverside park");
		Intent intent = Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("news", "", params), null);
		NewsDetailStyle2Activity a = start(NewsDetailStyle2Activity.class, intent);
		// Ready once the web view has been given HTML and the comment badge shows the stub's two
		// comments.
		StubServerRule.waitFor(() -> shadowOf(a.mWebView).getLastLoadDataWithBaseURL() != null && "2".equals(badge(a)));
		return a;
	}

	private static String badge(Activity a) {
		return ((TextView) a.findViewById(com.zenbefen.android.factory.modnewsdetailstyle2.R.id.comment_num)).getText().toString();
	}

	/** The bar's top-right menu 6 (the bar's own id is a generated one, which may be 6 too). */
	static View menu6(Activity a) {
		// The third child holds the menus. Searching from it rather than from the bar avoids
		// findViewById returning the bar itself, since a view matches its own id first.
		HogeActionBar bar = HomeScreenTest.find(a.getWindow().getDecorView(), HogeActionBar.class, 0);
		View menus = bar.getChildAt(2);
		return menus.findViewById(6);
	}

	/**
	 * Advances the main looper clock 600 ms first, running whatever falls due in that span, then
	 * runs the tasks the click posts.
	 */
	static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void articleShowsItsPageInTheChosenSizeAndFadesInTheBar() {
		Util.save(Util.getFinalDb(), DBDetailBean.class, "2", "myFontUrl"); // as the text-size screen saves "big"
		NewsDetailStyle2Activity a = openArticle();
		String html = shadowOf(a.mWebView).getLastLoadDataWithBaseURL().data;
		// Checks title, source, time, body, an absolute image src, the saved font class and that
		// no "{##" placeholder is left.
		assertTrue(html, html.contains("City opens new riverside park") && html.contains("City Daily") && html.contains("2024-05-01 08:30")
				&& html.contains("four kilometres of paths") && html.contains("src=\"" + stub.server.url() + "/img/slide1.png")
				&& html.contains("class=\"font2 \"") && !html.contains("{##"));

		HogeActionBar bar = HomeScreenTest.find(a.getWindow().getDecorView(), HogeActionBar.class, 0);
		assertEquals("City", ((TextView) bar.getTitleView()).getText().toString());
		// The title starts fully transparent.
		assertEquals(0f, bar.getTitleView().getAlpha(), 0f);
		shadowOf(a.mWebView).getWebViewClient().onPageFinished(a.mWebView, null); // the page has loaded
		// The JavaScript answer fixes headImageHeight; scrolling to it makes both title and bar
		// background fully opaque.
		shadowOf(a.mWebView).getLastEvaluatedJavascriptCallback().onReceiveValue("480"); // the page: head image ends at 480 css px
		a.mWebView.scrollTo(0, a.headImageHeight);
		assertEquals(1f, bar.getTitleView().getAlpha(), 0f);
		assertEquals(255, bar.getBackground().getAlpha());
	}

	@Test
	public void collectAddsAndRemovesTheFavouriteAndPlatformsShareTheLink() {
		NewsDetailStyle2Activity a = openArticle();
		// Per step: the panel label expected, then the toast after tapping it; the first step adds
		// the favourite and the second removes it.
		String[][] steps = { { "Collect", "Added to favourites" }, { "Remove from favourites", "Removed from favourites" } };
		for (String[] step : steps) {
			click(menu6(a));
			TextView collect = ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_collect);
			assertEquals(step[0], collect.getText().toString());
			click(collect);
			assertEquals(step[1], ShadowToast.getTextOfLatestToast());
			// Reference comparison, true only on the first step, when the favourite should exist.
			assertEquals(step == steps[0], FavoriteUtil.isFavor(Util.getFinalDb(), "101", "news"));
		}

		click(menu6(a));
		// The panel's second platform opens XxShareActivity, which starts a chooser whose
		// EXTRA_INTENT is the ACTION_SEND.
		click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_plats)).getChildAt(1));
		Intent entry = shadowOf(a).getNextStartedActivity();
		assertEquals(XxShareActivity.class.getName(), entry.getComponent().getClassName());
		XxShareActivity share = start(XxShareActivity.class, entry);
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the title, a newline, and finally the article's outlink.
		assertTrue(text, text.startsWith("City opens new riverside park\n")
				&& text.endsWith(stub.server.url() + "/news/101.html?_hgOutLink=news/NewsDetail&id=101"));
	}

	@Test
	public void shareEntryRefusesAnEmptyTitle() {
		// An empty title gives an error toast and a finishing screen that starts nothing.
		XxShareActivity empty = start(XxShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), XxShareActivity.class).putExtra("title", ""));
		assertEquals("参数有误", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
		assertEquals(null, shadowOf(empty).getNextStartedActivity());

	}

	@Test
	public void writeCommentSendsItAndTheCountGoesUp() {
		// Token "tk-5" makes the new comment belong to member 5, shown as "Member 5".
		Variable.SETTING_USER_TOKEN = "tk-5";
		NewsDetailStyle2Activity a = openArticle();
		click(a.findViewById(com.zenbefen.android.factory.modnewsdetailstyle2.R.id.comment_create_layout));
		// The Intent the comment bar started is run here as a real activity.
		CommentActivity c = start(CommentActivity.class, shadowOf(a).getNextStartedActivity());
		ListView list = c.findViewById(R.id.comment_list);
		StubServerRule.waitFor(() -> list.getAdapter().getCount() == 2);
		EditText box = c.findViewById(R.id.comment_edit);
		assertTrue(box.hasFocus());
		// The two stub comments are listed in the order the server returns them.
		assertTrue(HomeScreenTest.shown(list).indexOf("See you by the river") < HomeScreenTest.shown(list).indexOf("walk there"));

		// Whitespace-only text is refused with a toast and not sent.
		box.setText("   ");
		click(c.findViewById(R.id.comment_send));
		assertEquals("Write something first", ShadowToast.getTextOfLatestToast());

		box.setText("hello");
		click(c.findViewById(R.id.comment_send));
		// The sent comment is listed first, and the server stores it with member_id 5.
		StubServerRule.waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(HomeScreenTest.shown(list), HomeScreenTest.shown(list).startsWith("Member 5|"));
		assertTrue(HomeScreenTest.shown(list).contains("|hello|"));
		JSONArray all = (JSONArray) stub.server.data("comments");
		assertEquals("5", all.optJSONObject(all.length() - 1).optString("member_id"));

		// Pausing and resuming the article reloads its count, so the badge reaches 3.
		started.get(0).pause().resume(); // back on the article
		StubServerRule.waitFor(() -> "3".equals(badge(a)));
	}
}
