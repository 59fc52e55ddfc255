/*
 * Robolectric tests that drive the weather module end to end against the stub server: openWeather
 * starts ModuleActivity from the intent Go2Util produces, and addCity goes through
 * WeatherAddCityActivity and back. Each test opens the module, waits until the stub data is on
 * screen, then adds cities and checks the pager, the city title, the page dots and the stored
 * WeatherCityBean rows. addCity expects a resumed module controller and leaves it resumed again,
 * so calls can be chained. pages snapshots the pager's child views so a test can tell reused pages
 * from rebuilt ones.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zenbefen.android.factory.HomeScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherModuleTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Opens the weather module as a module link does, and lets the pager show up. */
	private ActivityController<ModuleActivity> openWeather() {
		Application app = RuntimeEnvironment.getApplication();
		// goTo only records the start on the application; the next line takes that recorded intent
		// from the shadow and builds the module with it.
		Go2Util.goTo(app, Go2Util.join("weather", "", null), null, null, null);
		ActivityController<ModuleActivity> controller = Robolectric.buildActivity(ModuleActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		// Moves the main looper's clock 300 ms forward, so tasks posted with delays up to that run
		// before the controller is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return controller;
	}

	/** Adds city on the add-city screen the weather module opens, then returns to the module. */
	private WeatherAddCityActivity addCity(ActivityController<ModuleActivity> weather, String city) {
		weather.get().findViewById(R.id.weather_add_city).performClick();
		// Pausing the module before building the add-city screen follows the lifecycle of an
		// activity covered by another; resume() then runs the module's onResume once the city has
		// been entered.
		weather.pause();
		// getNextStartedActivity consumes the recorded intent, so a later check for a new start
		// sees only starts after this one.
		WeatherAddCityActivity add = Robolectric.buildActivity(WeatherAddCityActivity.class, shadowOf(weather.get()).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.weather_add_input)).setText(city);
		add.findViewById(R.id.weather_add_ok).performClick();
		weather.resume();
		return add;
	}

	/**
	 * Keeps the children in pager order; List.equals then compares them with View.equals, which is
	 * identity, so equal lists mean the very same page views.
	 */
	private static List<View> pages(View pager) {
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
			pages.add(((ViewGroup) pager).getChildAt(i));
		}
		return pages;
	}

	@Test
	public void showsDefaultCityAddsACitySwipesAndLeaves() {
		ActivityController<ModuleActivity> weather = openWeather();
		View root = weather.get().getWindow().getDecorView();
		// Waits for the default city's forecast, whose text comes from the stub server's data,
		// before reading the title.
		StubServerRule.waitFor(() -> shown(root).contains("18°|Cloudy|Tue Light rain 12° / 17°|"));
		TextView title = (TextView) root.findViewById(R.id.weather_city);
		ViewGroup dots = (ViewGroup) root.findViewById(R.id.weather_round);
		assertEquals("Hangzhou", title.getText().toString());
		// With a single city the page dots are hidden.
		assertEquals(View.GONE, dots.getVisibility());

		// an empty name is not saved and the screen stays
		WeatherAddCityActivity empty = addCity(weather, "  ");
		// No further activity was started by the blank name.
		assertTrue(shadowOf(weather.get()).getNextStartedActivity() == null);
		// The module passed the add-city screen a "bg" extra with the current condition's image,
		// here the cloudy one.
		assertTrue(empty.getIntent().getStringExtra("bg").endsWith("/img/weather_cloudy.png"));
		assertFalse(empty.isFinishing());
		// Only the default city's row is stored.
		assertEquals(1, Util.getFinalDb().findAll(WeatherCityBean.class).size());

		WeatherAddCityActivity add = addCity(weather, "Beijing");
		assertTrue(add.isFinishing());
		StubServerRule.waitFor(() -> shown(root).contains("9°|Sunny|"));
		MyViewPager pager = (MyViewPager) root.findViewById(R.id.weather_viewpager);
		// The new city adds a second page, and the pager moves to it (index 1).
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Beijing", title.getText().toString());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(2, dots.getChildCount());
		// The second dot is selected and the first is not, following the current page.
		assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());

		// Turning the page updates the title and dots at once, with no looper idling.
		pager.setCurrentItem(0);
		assertEquals("Hangzhou", title.getText().toString());
		assertTrue(dots.getChildAt(0).isSelected() && !dots.getChildAt(1).isSelected());

		root.findViewById(R.id.weather_back).performClick();
		// The back button finishes the module activity.
		assertTrue(weather.get().isFinishing());
	}

	@Test
	public void unknownCityShowsFailureAndStoredCityOnlyJumps() {
		ActivityController<ModuleActivity> weather = openWeather();
		View root = weather.get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(root).contains("Cloudy"));
		addCity(weather, "Atlantis");
		// A city the stub server does not know still gets a page, showing the failure text.
		StubServerRule.waitFor(() -> shown(root).contains("No weather for this city"));
		MyViewPager pager = (MyViewPager) root.findViewById(R.id.weather_viewpager);
		assertEquals(1, pager.getCurrentItem());

		// a stored name keeps the pages (no new row, no rebuild) and turns to its page
		List<View> before = pages(pager);
		addCity(weather, "Hangzhou");
		// Runs the tasks the module posted on resume before checking.
		shadowOf(Looper.getMainLooper()).idle();
		// Two rows: the default city and Atlantis; the failed lookup was still stored, and the
		// repeated Hangzhou added none.
		assertEquals(2, Util.getFinalDb().findAll(WeatherCityBean.class).size());
		assertEquals(before, pages(pager));
		// The pager turns to the stored city's first page.
		assertEquals(0, pager.getCurrentItem());
		assertEquals("Hangzhou", ((TextView) root.findViewById(R.id.weather_city)).getText().toString());

		// a new name rebuilds every page
		addCity(weather, "Shanghai");
		shadowOf(Looper.getMainLooper()).idle();
		// Three stored cities give three pages.
		assertEquals(3, pager.getAdapter().getCount());
		// The old first page view is gone, so the pages were recreated rather than one being
		// appended.
		assertFalse(pages(pager).contains(before.get(0)));
	}
}
