/*
 * Tests the launcher screen, a ModuleActivity built with no extras, against the stub server: its
 * slider, icon pages and groups, the links behind them, and its content served from cache after
 * the server stops. Also holds static view-tree helpers that the other test classes reuse. texts
 * gathers visible TextViews depth-first, shown joins their text, and find picks the n-th view of a
 * type.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Pre-order walk, parent before children. Only the view's own visibility is checked, so a
	 * visible TextView inside a GONE parent is still collected.
	 */
	static List<TextView> texts(View v, List<TextView> out) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			out.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/**
	 * Every text is followed by '|', so a slider counter made of "1", "/" and "3" reads as
	 * "1|/|3|".
	 */
	static String shown(View root) {
		StringBuilder sb = new StringBuilder();
		for (TextView t : texts(root, new ArrayList<TextView>())) {
			sb.append(t.getText()).append('|');
		}
		return sb.toString();
	}

	/**
	 * The index counts matches in pre-order and includes invisible views; an index past the last
	 * match throws IndexOutOfBoundsException.
	 */
	static <T extends View> T find(View v, Class<T> type, int index) {
		List<View> all = new ArrayList<View>();
		collect(v, type, all);
		return type.cast(all.get(index));
	}

	private static void collect(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	@Test
	public void launcherShowsSlidesIconsAndGroups() {
		// Waits until the group list, the first slide's title and the topics section have all
		// arrived.
		ModuleActivity home = Robolectric.buildActivity(ModuleActivity.class).setup().get();
		View root = home.getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(root).contains("Services") && shown(root).contains("City opens new riverside park") && shown(root).contains("Topics"));
		String text = shown(root);
		assertTrue(text, text.contains("1|/|3"));
		ListView list = find(root, ListView.class, 0);
		// Rows minus header and footer views leave the two groups.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// the icon pager's second page holds the fifth open module: its first icon opens that one
		GridView secondPage = find(root, GridView.class, 0);
		// The opened module's link is an outlink, so it is started as ACTION_VIEW on the server's
		// /web page.
		secondPage.performItemClick(null, 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(stub.server.url() + "/web", next.getDataString());

		// a slide opens its article; a module with no screen of its own opens nothing; a group's icon opens its module
		find(root, SliderImageViewItem.class, 0).getImageView().performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewsDetailStyle2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("id"));
		// The third icon of the second grid belongs to a module with no screen, so nothing is
		// started.
		find(root, GridView.class, 1).performItemClick(null, 2, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		// The third grid is the services group; its first icon opens the weather module.
		GridView services = find(root, GridView.class, 2);
		services.performItemClick(null, 0, 0);
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("weather", next.getStringExtra("sign"));
	}

	@Test
	public void cachedHomeShowsWithServerStoppedAndEmptyListShowsEmptyText() throws Exception {
		// The first launch loads the home data while the server is still up.
		View first = Robolectric.buildActivity(ModuleActivity.class).setup().get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(first).contains("Services") && shown(first).contains("Topics"));
		stub.server.stop();
		// A second launch with the server stopped still shows the slide, the topics and the
		// services.
		View again = Robolectric.buildActivity(ModuleActivity.class).setup().get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(again).contains("City opens new riverside park") && shown(again).contains("Topics") && shown(again).contains("Services"));

		// A new server on any free port, with configuration pointed at its address.
		stub.server = new StubServer(new File("stubs/data")).start(0);
		ConfigureUtils.init(RuntimeEnvironment.getApplication(), stub.server.url());
		// The server's group list is emptied in place, so the next home load receives no groups.
		JSONArray groups = (JSONArray) stub.server.data("app_list");
		while (groups.length() > 0) {
			groups.remove(0);
		}
		View empty = Robolectric.buildActivity(ModuleActivity.class).setup().get().getWindow().getDecorView();
		ListView list = find(empty, ListView.class, 0);
		// Scrolls the list far down on every poll until the empty text appears among the visible
		// texts.
		StubServerRule.waitFor(() -> {
			list.scrollListBy(5000);
			return shown(empty).contains("No content yet");
		});
	}
}
