/*
 * Drives the picture editor under Robolectric using solid-colour PNG files written to a temporary
 * folder. picture() creates the inputs. open() passes their paths through the app's navigation
 * helper, then waits until the pager shows its first page and that page's image has a drawable.
 * Each test then taps the editor's views and checks files on disk, dialog text, toasts and the
 * intents the app starts. Settings point at a fresh stub server through StubServerRule, and the
 * main looper is polled through its waitFor.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, which the getPixel checks on saved and
 * shared pictures need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest {
	/**
	 * Gives each test its own stub server and points the settings at it before the test starts.
	 */
	@Rule
	public StubServerRule stub = new StubServerRule();
	/**
	 * Holds the generated pictures and is deleted after each test, so names such as a.png can be
	 * reused across tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a 400×300 bitmap filled with one colour as a lossless PNG, so pixels read back from
	 * saved or shared copies match the colour exactly; 400 and 300 are also the output size the
	 * save test expects.
	 */
	private File picture(String name, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Opens the editor as the app does; the first page shows the last picture. */
	private View open(File... files) {
		// An ArrayList is used because putSerializable needs a Serializable value.
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getPath());
		}
		Bundle extra = new Bundle();
		extra.putSerializable("pictures", paths);
		Bundle bundle = new Bundle();
		bundle.putBundle("extra", extra);
		// Under Robolectric the helper's start call only records the intent, so the next line
		// takes it back and builds the activity from it.
		Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "news", "PictureEdit", null, bundle);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PictureEditActivity activity = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// Pictures load asynchronously, so this waits for the "1/N" counter (for example "1/2"
		// with two files) and for a drawable in the first ImageViewTouch before any button is
		// pressed.
		StubServerRule.waitFor(() -> HomeScreenTest.shown(root).contains("1/" + files.length)
				&& HomeScreenTest.find(root, ImageViewTouch.class, 0).getDrawable() != null);
		return root;
	}

	@Test
	public void textAndShapeAreSavedOnTheFullSizePicture() throws Exception {
		// Passed last, b.png is the picture the editor shows; its blue fill tells it apart from
		// the green one in the pixel checks.
		File shown = picture("b.png", Color.BLUE);
		View root = open(picture("a.png", Color.GREEN), shown);

		// The comment button opens a dialog, and its input and add button live in that dialog's
		// own window, not under root.
		root.findViewById(R.id.comment).performClick();
		View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) input.findViewById(R.id.edit_picture_comment)).setText("Hi");
		input.findViewById(R.id.add_comment).performClick();
		root.findViewById(R.id.shape).performClick();
		// Waiting until the StickerView's bank holds one entry makes sure the shape exists before
		// saving.
		StickerView stickers = HomeScreenTest.find(root, StickerView.class, 0);
		StubServerRule.waitFor(() -> stickers.getBank().size() == 1);
		root.findViewById(R.id.save).performClick();
		// Saving finishes asynchronously; the result message appears in the latest dialog, not in
		// the activity.
		StubServerRule.waitFor(() -> HomeScreenTest.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已保存"));

		// Exactly one file in the screenshot folder means a single output was written, and its
		// size must match the source's 400×300.
		File[] saved = new File(Util.getScreenShotSaveOnPath()).listFiles();
		assertEquals(1, saved.length);
		Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(400, out.getWidth());
		assertEquals(300, out.getHeight());
		// A corner pixel far from the edits keeps the source's blue.
		assertEquals(Color.BLUE, out.getPixel(5, 5));
		// the shape covers the middle, the white label sits on it
		assertEquals(0xFFFF8F0F, out.getPixel(250, 200) | 0x0F0F0F);
		// Counts exact-white pixels in a 40×30 box (1200 pixels) around the centre (200,150); more
		// than 20 means the label was drawn there.
		int white = 0;
		for (int x = 180; x < 220; x++) {
			for (int y = 135; y < 165; y++) {
				white += out.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		assertTrue("label pixels: " + white, white > 20);

		// share hands the edited picture to the share panel, and a platform sends the file
		root.findViewById(1).performClick();
		// The platform list comes from the main app's R class, not the compwidget R imported
		// above, and appears in the latest dialog once the panel is built.
		StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.zenbefen.android.factory.R.id.share_panel_plats) != null);
		((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.zenbefen.android.factory.R.id.share_panel_plats)).getChildAt(0).performClick();
		// The platform click starts an intent that wraps the real send intent in EXTRA_INTENT, as
		// a chooser does.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A content URI with FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
		// picture without a file path.
		assertEquals("content", stream.getScheme());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading the stream back through the content resolver checks that the shared data is the
		// full-size picture, not a scaled copy.
		Bitmap sent = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream));
		assertEquals(Color.BLUE, sent.getPixel(5, 5));
		assertEquals(400, sent.getWidth());
	}

	@Test
	public void aPictureThatCannotBeWrittenIsNeitherSavedNorShared() throws Exception {
		// A single green picture is enough; this test only needs writes to fail.
		View root = open(picture("a.png", Color.GREEN));
		File folder = new File(Util.getScreenShotSaveOnPath());
		// Replaces the save folder with an ordinary file of the same name so nothing can be
		// written into it; File.delete on a directory succeeds only if it is empty, and the assert
		// stops the test if either step fails.
		assertTrue(folder.delete() && folder.createNewFile());

		root.findViewById(1).performClick();
		// Waits for a dialog that was shown and then dismissed; after that, no share panel and no
		// started activity may exist.
		StubServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, ShadowDialog.getLatestDialog().findViewById(com.zenbefen.android.factory.R.id.share_panel_plats));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Saving into the blocked folder must report failure in the latest dialog.
		root.findViewById(R.id.save).performClick();
		StubServerRule.waitFor(() -> HomeScreenTest.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存失败"));
	}

	@Test
	public void deleteRemovesTheShownPictureButKeepsTheLast() throws Exception {
		File first = picture("a.png", Color.GREEN);
		File shown = picture("b.png", Color.BLUE);
		// With two pictures the counter starts at "1/2" and the shown one is b.png.
		View root = open(first, shown);

		// Deleting the shown picture drops the counter to "1/1" and removes its file from disk.
		root.findViewById(R.id.delete).performClick();
		StubServerRule.waitFor(() -> HomeScreenTest.shown(root).contains("1/1"));
		assertFalse(shown.exists());

		// Deleting when one picture is left is refused with a toast, and the file and counter stay
		// as they were.
		root.findViewById(R.id.delete).performClick();
		assertEquals("最后一张了,试试分享一下吧~", ShadowToast.getTextOfLatestToast());
		assertTrue(first.exists());
		assertTrue(HomeScreenTest.shown(root).contains("1/1"));
	}
}
