/*
 * Tests the special-topic screen against the stub server's special_detail and special_content
 * data, in a 360×2000dp window. open() builds the intent the way a link does, checks that it
 * resolves to ModSpecialStyle3Detail1Activity and sets it up. card() and titleColor() reach the
 * n-th card view and its title colour through HomeScreenTest's view-tree helpers. The tests cover
 * header and column text, greying and navigation on tap, the floating column grid, card classes by
 * cssid and module, slide headers, and empty or unknown topics with retry. Some tests edit the
 * stub's JSON in place, then refresh or retry so the screen reloads it.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.SpecialDetailListStyle3UI1;
import com.zenbefen.android.factory.views.SpecialDetailListStyle3UI2;
import com.zenbefen.android.factory.views.SpecialDetailListStyle3UI3;
import com.zenbefen.android.factory.views.SpecialListStyle3BaseUI;
import com.zenbefen.android.factory.views.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import static com.zenbefen.android.factory.HomeScreenTest.find;
import static com.zenbefen.android.factory.HomeScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp height lets topic 301's list lay out every card at once; the grid test overrides it
 * with 320dp to force scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SpecialTopicTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Opens the topic as a link does: module "special" with an id. */
	private ActivityController<ModSpecialStyle3Detail1Activity> open(String id) {
		// The link carries the topic id and a title; join() builds it for module "special" with an
		// empty page name.
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		params.put("title", "Topic");
		Intent intent = Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("special", "", params), null);
		// Checks the routing itself, so a wrong mapping fails here rather than later as a missing
		// view.
		assertEquals(ModSpecialStyle3Detail1Activity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ModSpecialStyle3Detail1Activity.class, intent).setup();
	}

	/**
	 * index counts SpecialListStyle3BaseUI views in the order HomeScreenTest.find walks the tree,
	 * across all columns.
	 */
	private static SpecialListStyle3BaseUI card(View root, int index) {
		return find(root, SpecialListStyle3BaseUI.class, index);
	}

	/**
	 * Read cards are recognised only by their title's text colour.
	 */
	private static int titleColor(View root, int index) {
		return ((TextView) card(root, index).findViewById(R.id.title_tv)).getCurrentTextColor();
	}

	@Test
	public void topicShowsHeaderColumnsAndCards() throws Exception {
		ModSpecialStyle3Detail1Activity a = open("301").get();
		View root = a.getWindow().getDecorView();
		// "Harbour at dawn" is the last text to arrive, so once it shows, the whole topic has
		// loaded.
		StubServerRule.waitFor(() -> shown(root).contains("Harbour at dawn"));
		String text = shown(root);
		assertTrue(text, text.contains("The river festival|Three days of boats, music and food along the river.|"));
		assertTrue(text, text.contains("|When|12-14 July|Where|Riverside park|"));
		assertTrue(text, text.contains("Programme|1|/|2|City opens new riverside park|City Daily|120|07-12 "));
		assertTrue(text, text.contains("Night market returns to the old town|Evening Post|07-11 "));
		assertTrue(text, text.contains("Autumn in the hills: an album|City Daily|3图|"));
		assertTrue(text, text.contains("Around the river|2|/|2|Also: Harbour week|"));

		// tapping the second card of a column greys that card's title, not the column's last one
		int read = a.getResources().getColor(R.color.list_item_after_click);
		// Card 1 is the second card of the first column; only its title may turn grey, and the tap
		// records news 102 as read in the database before opening the article.
		card(root, 1).performClick();
		assertEquals(read, titleColor(root, 1));
		assertFalse(read == titleColor(root, 0) || read == titleColor(root, 2));
		assertTrue(ReadedUtil.isReaded(Util.getFinalDb(), "news", "102"));
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailStyle2Activity.class.getName(), article.getComponent().getClassName());
		assertEquals("102", article.getStringExtra("id"));

		// a card of another topic opens that topic
		card(root, 3).performClick();
		// Card 3 links to topic 302, and the tapped card's title is passed on as the "title"
		// extra.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ModSpecialStyle3Detail1Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("302", next.getStringExtra("id"));
		assertEquals("Also: Harbour week", next.getStringExtra("title"));

		// pull to refresh asks again; the read card stays grey
		((JSONObject) stub.server.data("special_content")).getJSONArray("301").getJSONObject(0).put("title", "Boat parade moved to Sunday");
		// The stub's first card of topic 301 was renamed just above; pull-to-refresh refetches it,
		// and card 1 must keep the read colour after the reload.
		find(root, XListView.class, 0).startRefresh();
		StubServerRule.waitFor(() -> shown(root).contains("Boat parade moved to Sunday"));
		assertEquals(read, titleColor(root, 1));
	}

	@Test
	@Config(qualifiers = "w360dp-h320dp")
	public void columnGridFloatsOnceScrolledPastAndBringsTappedColumnUp() {
		View root = open("301").get().getWindow().getDecorView();
		// The column grid is built only after the data arrives.
		StubServerRule.waitFor(() -> root.findViewById(R.id.special_column_grid) != null);
		ListView list = find(root, ListView.class, 0);
		View floating = root.findViewById(R.id.special_float_grid);
		// At the top the grid is on screen, so its floating copy stays hidden.
		assertFalse(floating.isShown());
		// Selecting the first item after the headers scrolls them out of view; the floating copy
		// must then show both column names.
		list.setSelection(list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(floating.isShown());
		assertEquals("Programme|Around the river|", shown(floating));

		// a tap on the second column's name brings that column, not the first, up below the floating grid
		list.setSelection(0);
		// Back at the top the floating copy hides again before the inline grid is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(floating.isShown());
		((GridView) root.findViewById(R.id.special_column_grid)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Skips the rows covered by the floating grid's parent (those whose bottom is at or above
		// its height); the first row below it must start with the second column's name.
		int i = 0;
		while (list.getChildAt(i).getBottom() <= ((View) floating.getParent()).getHeight()) {
			i++;
		}
		assertTrue(shown(list.getChildAt(i)), shown(list.getChildAt(i)).startsWith("Around the river|"));
	}

	@Test
	public void cardKindFollowsCssidAndModule() {
		View root = open("301").get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(root).contains("Harbour at dawn"));
		// cssid 23: wide image; cssid 9: thumbnail; an album with a cssid: three images; an album without: thumbnail
		Class<?>[] kinds = {SpecialDetailListStyle3UI2.class, SpecialDetailListStyle3UI1.class, SpecialDetailListStyle3UI3.class,
				SpecialDetailListStyle3UI1.class, SpecialDetailListStyle3UI1.class};
		// Classes are compared exactly, so a subclass of the expected card would also fail.
		for (int i = 0; i < kinds.length; i++) {
			assertEquals(kinds[i], card(root, i).getClass());
		}
		// The three-image card must show its third picture, not just have the right class.
		assertEquals(View.VISIBLE, card(root, 2).findViewById(R.id.pic_3).getVisibility());
	}

	@Test
	public void slidesReplaceTheHeader() {
		// Topic 302 has slides, and its controller is kept so the activity can be destroyed at the
		// end.
		ActivityController<ModSpecialStyle3Detail1Activity> c = open("302");
		ModSpecialStyle3Detail1Activity a = c.get();
		View root = a.getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(root).contains("Harbour at dawn"));
		// With slides the pager replaces the theme image.
		assertEquals(View.VISIBLE, root.findViewById(R.id.pager_layout).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.special_theme_img).getVisibility());
		// One dot per slide: two slides give "● ● ".
		assertEquals("● ● ", ((TextView) root.findViewById(R.id.cursor_point)).getText().toString());
		ViewPager pager = root.findViewById(R.id.imgViewPager);
		String[] titles = {"Back to the river festival", "City opens new riverside park"};
		// Titles are listed in slide order, so the pager's current item picks the title that must
		// be shown.
		assertEquals(titles[pager.getCurrentItem()], ((TextView) root.findViewById(R.id.title)).getText().toString());

		// each slide opens what it names: the article and the topic
		List<String> opened = new ArrayList<>();
		// A ViewPager's child order need not match its page order, so the opened targets are
		// collected and compared as a set.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.header_img).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			opened.add(next.getComponent().getShortClassName() + " " + next.getStringExtra("id"));
		}
		assertTrue(opened.toString(), opened.containsAll(List.of(".NewsDetailStyle2Activity 101", ".ModSpecialStyle3Detail1Activity 301")));
		c.destroy();
	}

	@Test
	public void emptyTopicAndUnknownTopic() throws Exception {
		// a topic without contents: its header, no columns, no load-more
		View root = open("303").get().getWindow().getDecorView();
		// The request layout hides once loading ends; the header title alone could appear earlier.
		StubServerRule.waitFor(() -> shown(root).contains("Winter market") && root.findViewById(R.id.request_layout).getVisibility() == View.GONE);
		// Advances the looper clock by 300 ms so delayed UI work runs before the brief is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		StubServerRule.waitFor(() -> textView(root, "Stalls open in December.") != null && textView(root, "Stalls open in December.").isShown());
		ListView list = find(root, ListView.class, 0);
		// The adapter count includes header and footer views; subtracting both leaves the content
		// rows, which must be zero.
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// With no contents, load-more must be switched off.
		assertFalse(((XListView) list).isPullLoadEnable());

		// a topic the server does not know: the failure view; once the server knows it, a tap loads it
		View root2 = open("999").get().getWindow().getDecorView();
		// Topic 999 is unknown to the stub, so its first request fails and the failure text shows.
		StubServerRule.waitFor(() -> failure(root2) != null);
		Thread.sleep(500); // the topic's second request (its contents) fails too
		// Runs what the late failure posted, after which the request layout must be hidden.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(root2.findViewById(R.id.request_layout).isShown());
		((JSONObject) stub.server.data("special_detail")).put("999", new JSONObject());
		((JSONObject) stub.server.data("special_content")).put("999",
				new JSONArray().put(new JSONObject().put("id", "131").put("module_id", "news").put("title", "Late news").put("cssid", "9")));
		// The stub now knows 999 (an empty detail object and one news card with cssid 9), so
		// tapping the failure text must reload and show that card.
		failure(root2).performClick();
		StubServerRule.waitFor(() -> shown(root2).contains("Late news"));
		// After a successful retry the failure text must no longer be shown.
		assertNull(failure(root2));
	}

	/**
	 * A hidden failure view counts as absent, so a view left in the tree doesn't count.
	 */
	private static TextView failure(View root) {
		TextView t = textView(root, "Loading failed, tap to retry");
		return t != null && t.isShown() ? t : null;
	}

	/** The TextView showing text that is on screen, else the last one showing it, or null. */
	private static TextView textView(View root, String text) {
		// A later match replaces found only while found is hidden: for hidden A, shown B, shown C
		// the result is B, and for hidden A, hidden B it is B.
		TextView found = null;
		for (TextView t : HomeScreenTest.texts(root, new ArrayList<TextView>())) {
			if (text.contentEquals(t.getText()) && (found == null || !found.isShown())) {
				found = t;
			}
		}
		return found;
	}
}
