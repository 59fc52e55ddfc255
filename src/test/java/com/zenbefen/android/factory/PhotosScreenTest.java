/*
 * Tests the album screen reached through "tuji" links, and the image viewer, against the stub
 * server. Covered are paging to the related-albums page, switching to the save bar and saving a
 * photo, toggling favourites through events on the event bus, and failure with retry. The viewer
 * tests check how its "urls", "url" and "position" extras are handled. Saved and cached images
 * live in Variable.FILE_PATH, named by the MD5 of their URL plus ".png". Every album screen
 * started through open is destroyed after each test.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.modnewsdetailstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.zenbefen.android.factory.HomeScreenTest.find;
import static com.zenbefen.android.factory.HomeScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosScreenTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/** Waits as waitFor does, letting delayed tasks (the screen's 200 ms posts) run too. */
	static void settle(BooleanSupplier condition) {
		// Each poll first advances the main looper 100 ms, so the screen's delayed tasks fall due
		// while waiting.
		StubServerRule.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.getAsBoolean();
		});
	}

	/**
	 * valueOf turns a missing toast into the text "null", so equals can be called on the result.
	 */
	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	private final List<ActivityController<?>> started = new ArrayList<>();

	/** Ends the screens, so none stays on the event bus for the next test. */
	@After
	public void destroy() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	private PhotosDetailStyle2Activity open(String id) {
		// A "tuji" link carrying the album id, resolved as the app would resolve it.
		Intent intent = Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("tuji", "", Collections.singletonMap("id", id)), null);
		ActivityController<PhotosDetailStyle2Activity> c = Robolectric.buildActivity(PhotosDetailStyle2Activity.class, intent).setup();
		started.add(c);
		return c.get();
	}

	@Test
	public void albumSwipesToRelatedAlbumsAndOpensOne() throws Exception {
		PhotosDetailStyle2Activity photos = open("201");
		View root = photos.getWindow().getDecorView();
		settle(() -> shown(root).contains("Morning fog over the first ridge."));
		// The counter shows photo 1 of 3.
		assertTrue(shown(root), shown(root).contains("1|/|3|"));
		TextView badge = root.findViewById(R.id.comment_num);
		settle(() -> "2".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);

		ViewPager pager = root.findViewById(R.id.photo_pager);
		// the middle page, reached twice before the related albums arrive, adds one page
		pager.setCurrentItem(1);
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		// Three photo pages plus one page of related albums make 4.
		settle(() -> pager.getAdapter().getCount() == 4);
		assertTrue(shown(root), shown(root).contains("2|/|3|") && shown(root).contains("Maples turning red"));
		pager.setCurrentItem(2);
		// an empty photo text shows the album's brief, with source and author
		assertTrue(shown(root), shown(root).contains("Three days on the ridge trails.\nSource: City Daily   Author: Lin Mei"));
		JSONObject album = ((JSONObject) stub.server.data("content_detail")).getJSONObject("201");
		// The album's click count on the stub server reaches 5 once the album is shown.
		settle(() -> album.optInt("click_num") == 5);

		// The last page lists the related albums, and no further page is added.
		pager.setCurrentItem(3);
		settle(() -> shown(root).contains("More albums") && shown(root).contains("Harbour at dawn"));
		assertEquals(4, pager.getAdapter().getCount());
		NoScrollGridView related = find(root, NoScrollGridView.class, 0);
		assertEquals(2, related.getAdapter().getCount());
		// The first related album opens the same screen with id "202".
		related.performItemClick(null, 0, 0);
		Intent next = shadowOf(photos).getNextStartedActivity();
		assertEquals(PhotosDetailStyle2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("id"));
	}

	@Test
	public void tapSwitchesToSaveBarAndSaveWritesFile() {
		PhotosDetailStyle2Activity photos = open("201");
		View root = photos.getWindow().getDecorView();
		settle(() -> shown(root).contains("Morning fog"));
		// Tapping a photo shows the save bar, with a "1|/3|" counter, and hides the bottom bar; a
		// second tap reverses this.
		find(root, PhotoView.class, 0).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.save_layout).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.detail_bottom_layout6).getVisibility());
		assertTrue(shown(root), shown(root).contains("1|/3|Save|"));

		// The first photo of album 201 is slide2. The file is deleted so the later check sees a
		// freshly written one.
		File file = new File(Variable.FILE_PATH + EncodeUtils.md5(stub.server.url() + "/img/slide2.png") + ".png");
		file.delete();
		root.findViewById(R.id.save_tv).performClick();
		settle(() -> toast().equals("Saved as " + file.getAbsolutePath()));
		assertTrue(file.length() > 0);

		find(root, PhotoView.class, 0).performClick();
		assertEquals(View.GONE, root.findViewById(R.id.save_layout).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.detail_bottom_layout6).getVisibility());
	}

	@Test
	public void collectAddsToFavouritesAndAgainRemoves() {
		PhotosDetailStyle2Activity photos = open("201");
		settle(() -> shown(photos.getWindow().getDecorView()).contains("Morning fog"));
		// an event for another album or module is not this screen's
		EventUtil.getInstance().post(new EventBean("share_action_collect", "tuji", "202"));
		EventUtil.getInstance().post(new EventBean("share_action_collect", "news", "201"));
		assertTrue(FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "tuji").isEmpty());

		EventUtil.getInstance().post(new EventBean("share_action_collect", "tuji", "201"));
		// The assertions follow the post directly, so the event is handled before post returns.
		List<FavorBean> favs = FavoriteUtil.getFavorListByModule(Util.getFinalDb(), "tuji");
		assertEquals(1, favs.size());
		assertEquals("Autumn in the hills: an album", favs.get(0).getTitle());
		// The favourite stores the photo count as text and the first photo as pic1.
		assertEquals("3", favs.get(0).getTuji_Count());
		assertEquals(stub.server.url() + "/img/slide2.png", favs.get(0).getPic1());
		assertEquals("Added to favourites", toast());

		// A second matching event removes the favourite.
		EventUtil.getInstance().post(new EventBean("share_action_collect", "tuji", "201"));
		assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "201", "tuji"));
		assertEquals("Removed from favourites", toast());
	}

	@Test
	public void unknownAlbumShowsFailureAndTapRetries() throws Exception {
		PhotosDetailStyle2Activity photos = open("299");
		View root = photos.getWindow().getDecorView();
		View failure = root.findViewById(R.id.loading_failure_layout);
		// An unknown album shows the failure layout and hides the request layout.
		settle(() -> failure.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, root.findViewById(R.id.request_layout).getVisibility());

		JSONObject albums = (JSONObject) stub.server.data("content_detail");
		// Copies album 203 under id 299 on the server, so tapping the failure view retries and
		// succeeds with a single photo.
		albums.put("299", new JSONObject(albums.getJSONObject("203").toString()).put("id", "299"));
		failure.performClick();
		settle(() -> shown(root).contains("Roast chestnuts."));
		assertEquals(View.GONE, failure.getVisibility());
		assertTrue(shown(root), shown(root).contains("1|/|1|"));
	}

	private Activity viewer(Intent intent) {
		// Whatever the Intent names, it is redirected to ImageViewerActivity before setup.
		return Robolectric.buildActivity(ImageViewerActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)).setup().get();
	}

	@Test
	public void viewerShowsSecondOfTwoAndSavesIt() {
		String second = stub.server.url() + "/img/slide3.png";
		// Position 1 of two URLs opens on the second page, counted "2/2".
		Activity viewer = viewer(new Intent().putExtra("urls", new String[] { stub.server.url() + "/img/slide1.png", second }).putExtra("position", 1));
		View root = viewer.getWindow().getDecorView();
		ViewPager pager = root.findViewById(com.zenbefen.android.factory.compwidget.R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shown(root), shown(root).contains("2/2"));
		View save = root.findViewById(com.zenbefen.android.factory.compwidget.R.id.image_viewer_save_iv);
		// Waits until the save button shows and both pages have a drawable.
		settle(() -> save.getVisibility() == View.VISIBLE && find(root, PhotoView.class, 0).getDrawable() != null && find(root, PhotoView.class, 1).getDrawable() != null);

		File file = new File(Variable.FILE_PATH + EncodeUtils.md5(second) + ".png");
		file.delete();
		save.performClick();
		settle(() -> file.length() > 0 && toast().equals("Saved"));

		// Tapping a photo finishes the viewer.
		find(root, PhotoView.class, 0).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewerShowsPlaceholderForACachedFileThatDoesNotDecode() throws Exception {
		String url = stub.server.url() + "/img/slide1.png";
		// The cached file sits under the name the viewer looks up for this URL, but holds text
		// instead of an image; the viewer still shows a drawable.
		File cached = new File(Variable.FILE_PATH, EncodeUtils.md5(url) + ".png");
		cached.getParentFile().mkdirs();
		java.nio.file.Files.write(cached.toPath(), "not a picture".getBytes());
		View root = viewer(new Intent().putExtra("url", url)).getWindow().getDecorView();
		settle(() -> find(root, PhotoView.class, 0).getDrawable() != null);
		assertTrue(shown(root).contains("1/1"));
	}

	@Test
	public void viewerWithOneUrlOrNone() {
		Activity one = viewer(new Intent().putExtra("url", stub.server.url() + "/img/slide1.png"));
		assertTrue(shown(one.getWindow().getDecorView()).contains("1/1"));
		assertFalse(one.isFinishing());
		// With no URL extras at all, or an empty "urls" array, the viewer finishes at once.
		assertTrue(viewer(new Intent()).isFinishing());
		assertTrue(viewer(new Intent().putExtra("urls", new String[0])).isFinishing());
	}
}
