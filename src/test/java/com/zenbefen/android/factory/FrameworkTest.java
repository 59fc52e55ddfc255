/*
 * Robolectric tests that run against a stub HTTP server supplied by StubServerRule. They cover
 * four areas: settings read from configuration modules, links turned into Intents or started
 * screens, the refresh, load-more, empty and failure cycle of ListViewLayout, and how the request
 * helper routes answers to its success or error listener. The static Variable.SETTING_USER_TOKEN
 * is set and then cleared inside the one test that needs it.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	/**
	 * Gives each test a running stub server; its url() is the base that expected request URLs and
	 * config values are built on.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void settingsLookUpPathsColoursNumbersAndUrls() {
		// Slash-separated paths walk nested attributes, and a path that is not found returns the
		// given default, as "attrs/missing" gives "x".
		Map<String, String> apps = ConfigureUtils.getModuleData("apps");
		assertEquals("0.563", ConfigureUtils.getMultiValue(apps, "attrs/CompSlider/slider_aspect_ratio", "1"));
		assertEquals("x", ConfigureUtils.getMultiValue(apps, "attrs/missing", "x"));
		// Each key is read by both the colour getter and the number getter: the getter whose type
		// the stored value does not fit returns its default, and a six-digit default such as
		// "#123456" comes back with full alpha, 0xff123456.
		assertEquals(0xfff0eff4, ConfigureUtils.getMultiColor(apps, "attrs/listBackground", "#000000"));
		assertEquals(0xff123456, ConfigureUtils.getMultiColor(apps, "attrs/appLines", "#123456"));
		assertEquals(4, ConfigureUtils.getMultiNum(apps, "attrs/appLines", 3));
		assertEquals(7, ConfigureUtils.getMultiNum(apps, "attrs/listBackground", 7));
		// The token is appended as access_token, and the "a b" parameter is form-encoded to "a+b";
		// the token is static, so it is reset to empty before the test ends.
		Variable.SETTING_USER_TOKEN = "tk-1";
		assertEquals(stub.server.url() + "/api/slides?access_token=tk-1&q=a+b",
				ConfigureUtils.getUrl(ConfigureUtils.getApiData("apps"), "news_top_pic_find", Collections.singletonMap("q", "a b")));
		Variable.SETTING_USER_TOKEN = "";
	}

	@Test
	public void linksResolveToScreensModulesAndOutlinks() {
		// A module sign with no screen name resolves to ModuleActivity, with the sign carried as
		// the "sign" extra.
		Intent module = Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("weather", "", null), null);
		assertEquals(ModuleActivity.class.getName(), module.getComponent().getClassName());
		assertEquals("weather", module.getStringExtra("sign"));
		// A parameter with a space and an ampersand passes through join and getIntent and arrives
		// as the same "7 & 8" extra.
		Intent stem = Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("apps", "Module", Collections.singletonMap("id", "7 & 8")), null);
		assertEquals(ModuleActivity.class.getName(), stem.getComponent().getClassName());
		assertEquals("7 & 8", stem.getStringExtra("id"));
		// A screen name the project lacks, or an unknown module, yields no Intent at all.
		assertNull(Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("apps", "NotInProject", null), null));
		assertNull(Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("nomodule", "", null), null));

		ModuleActivity host = org.robolectric.Robolectric.buildActivity(ModuleActivity.class).get();
		// An absolute web address is started as it stands, with the address as the Intent's data.
		Go2Util.goTo(host, "", "https://example.org/a", "", null);
		assertEquals("https://example.org/a", org.robolectric.Shadows.shadowOf(host).getNextStartedActivity().getDataString());
		// A link's query parameters become extras next to the module's "sign".
		Go2Util.goTo(host, "apps", "weather?index=1", "", null);
		Intent opened = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals("weather", opened.getStringExtra("sign"));
		assertEquals("1", opened.getStringExtra("index"));
	}

	@Test
	public void listRefreshesLoadsMoreAndShowsEmptyAndFailure() {
		// Records the isRefresh flag of every load request, in call order.
		final List<Boolean> loads = new ArrayList<Boolean>();
		ListViewLayout layout = new ListViewLayout(RuntimeEnvironment.getApplication(), null, 0, 0);
		// An adapter with no rows, so the list stays empty.
		layout.setAdapter(new DataListAdapter() {
			public void appendData(ArrayList data) {
			}

			public void clearData() {
			}

			public int getCount() {
				return 0;
			}

			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				return null;
			}
		});
		layout.setListLoadCall(new DataLoadListener() {
			public void onLoadMore(DataListView listView, boolean isRefresh) {
				loads.add(isRefresh);
			}
		});
		// The second refresh starts while the first is still running and adds no load; load more
		// then adds one with false, giving [true, false].
		layout.getListView().startRefresh();
		layout.getListView().startRefresh();
		layout.getListView().startLoadMore();
		assertEquals(List.of(true, false), loads);
		// showData ends the running refresh.
		layout.showData(true);
		assertTrue(!layout.getListView().isRefreshing());
		// With pull-to-load disabled, load more adds nothing, so the count stays at 2.
		layout.getListView().setPullLoadEnable(false);
		layout.getListView().startLoadMore();
		assertEquals(2, loads.size());
		layout.setEmptyText("Nothing here");
		// Measures and lays the layout out at 300 by 600 before its visible texts are read.
		layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 300, 600);
		assertTrue(HomeScreenTest.shown(layout).contains("Nothing here"));

		// Failure hides the list; tapping the "Loading failed" text shows the list again and
		// requests a refreshing load, which appends true.
		layout.showFailure();
		assertEquals(View.GONE, layout.getListView().getVisibility());
		for (android.widget.TextView text : HomeScreenTest.texts(layout, new ArrayList<>())) {
			if (text.getText().toString().startsWith("Loading failed")) {
				text.performClick();
			}
		}
		assertEquals(View.VISIBLE, layout.getListView().getVisibility());
		assertEquals(List.of(true, false, true), loads);
	}

	@Test
	public void requestErrorsReachTheErrorListenerUnlessAnAnswerIsKept() throws Exception {
		// Listener results, in arrival order.
		final List<String> answers = new ArrayList<String>();
		DataRequestUtil http = DataRequestUtil.getInstance(RuntimeEnvironment.getApplication());
		DataRequestUtil.SuccessResponseListener ok = r -> answers.add("ok " + r.length());
		DataRequestUtil.ErrorResponseListener error = e -> answers.add("error");
		// An unknown path is routed to the error listener.
		http.request(stub.server.url() + "/api/nothing", ok, error);
		StubServerRule.waitFor(() -> answers.size() == 1);
		String slides = stub.server.url() + "/api/slides";
		http.request(slides, ok, error);
		StubServerRule.waitFor(() -> answers.size() == 2);
		// With the server stopped, the repeat of the slides request is answered with the kept
		// answer, giving another "ok" of the same length, while the new URL fails. The order of
		// those two answers is not fixed, hence containsAll.
		stub.server.stop();
		http.request(slides, ok, error);
		http.request(slides + "?other", ok, error);
		StubServerRule.waitFor(() -> answers.size() == 4);
		assertEquals("error", answers.get(0));
		assertTrue(answers.get(1).startsWith("ok "));
		assertTrue(answers.containsAll(List.of(answers.get(1), "error")));
	}
}
