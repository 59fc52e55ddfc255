/*
 * Tests the settings, text-size and profile-edit screens reached from the user centre. Before each
 * test the token is set to tk-1 and the centre is opened until "Alice" shows; after each test the
 * token is cleared. next() takes the activity a screen just started, checks its class and sets it
 * up, so each step moves one screen on the way a tap would. openSettings() does this from the
 * settings menu view. click() advances the main looper by one second before each click, so delayed
 * work from the previous step runs first.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static com.zenbefen.android.factory.HomeScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub server, so profile edits and settings don't leak between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
	@Rule
	public StubServerRule stub = new StubServerRule();
	/**
	 * Recreated in openSignedIn before every test, so each test starts from a newly opened centre.
	 */
	private ActivityController<ModuleActivity> centre;
	private View centreRoot;

	/** Alice is signed in and the user centre shows her. */
	@Before
	public void openSignedIn() {
		// tk-1 is the token for the member shown as Alice.
		Variable.SETTING_USER_TOKEN = "tk-1";
		centre = UserCentreTest.openUserCentre();
		centreRoot = centre.get().getWindow().getDecorView();
		// Waiting for her name means the profile has loaded before any test taps it.
		StubServerRule.waitFor(() -> shown(centreRoot).contains("Alice"));
	}

	@After
	public void signOut() {
		Variable.SETTING_USER_TOKEN = "";
	}

	/**
	 * Fails with the class names when a tap opens the wrong screen, before any view lookup fails.
	 */
	private <T extends android.app.Activity> ActivityController<T> next(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private ActivityController<ModUserCenterStyle2SettingActivity> openSettings() {
		// 11101 is the id of the settings menu view in the centre's title bar.
		centreRoot.findViewById(11101).performClick();
		return next(centre.get(), ModUserCenterStyle2SettingActivity.class);
	}

	private static void click(View root, int id) {
		// Advances the clock one second so posted and delayed work from the previous step runs
		// before the click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.findViewById(id).performClick();
	}

	@Test
	public void settingsShowStateClearCacheAndKeepSwitches() throws Exception {
		// A one-byte file in the cache directory makes the shown cache size differ from "0 B"
		// before clearing.
		FileOutputStream out = new FileOutputStream(new File(centre.get().getCacheDir(), "picture.cache"));
		out.write(new byte[1]);
		out.close();
		View root = openSettings().get().getWindow().getDecorView();
		// "Middle" is the text size shown before any change.
		assertTrue(shown(root).contains("Middle"));
		TextView cache = (TextView) root.findViewById(R.id.setting_clear_cache_size);
		assertTrue(cache.getText().toString(), !cache.getText().toString().equals("0 B"));
		LinearLayout plats = (LinearLayout) root.findViewById(R.id.settings_bind_plat_ll);
		// Expected icon for each platform slot, in order; only the second slot uses the grey
		// drawable.
		int[] expected = { com.zenbefen.android.factory.usercenter.R.drawable.bind_sina,
				com.zenbefen.android.factory.usercenter.R.drawable.bind_weixin_gray,
				com.zenbefen.android.factory.usercenter.R.drawable.bind_qq };
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], shadowOf(((ImageView) plats.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}

		// Clearing the cache must bring the shown size down to exactly "0 B".
		click(root, R.id.settings_clean);
		assertEquals("0 B", cache.getText().toString());
		click(root, R.id.settings_night_checkbox);
		click(root, R.id.settings_loadimg_checkbox);

		// A newly opened settings screen must read both switches back as checked, so the choices
		// were stored, not just drawn.
		View again = openSettings().get().getWindow().getDecorView();
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.settings_night_checkbox)).isChecked());
		assertTrue(((android.widget.CheckBox) again.findViewById(R.id.settings_loadimg_checkbox)).isChecked());
	}

	@Test
	public void signOutClosesSignedInRows() {
		View root = openSettings().get().getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.settings_login_ll).getVisibility());
		// Signing out hides the signed-in rows and the sign-out row itself.
		click(root, R.id.settings_quit_parent_ll);
		assertEquals(View.GONE, root.findViewById(R.id.settings_login_ll).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.settings_quit_parent_ll).getVisibility());
		// After resume the centre shows the signed-out "Sign in" again.
		centre.pause().resume();
		assertTrue(shown(centreRoot).contains("Sign in"));
	}

	@Test
	public void chosenTextSizeShowsInSettings() {
		ActivityController<ModUserCenterStyle2SettingActivity> settings = openSettings();
		click(settings.get().getWindow().getDecorView(), R.id.settings_fontsize);
		View font = next(settings.get(), ModUserCenterStyle2SettingTextFontActivity.class).get().getWindow().getDecorView();
		// The tick on the third size row is shown while the size is "Middle".
		assertEquals(View.VISIBLE, font.findViewById(R.id.textfont3_iv).getVisibility());
		// Choosing the second row moves the tick; back in settings, resume shows "Big".
		click(font, R.id.textfont2_ll);
		assertEquals(View.INVISIBLE, font.findViewById(R.id.textfont3_iv).getVisibility());
		settings.pause().resume();
		assertEquals("Big", ((TextView) settings.get().findViewById(R.id.settings_fontsize_tv)).getText().toString());
	}

	@Test
	public void updateInfoChangesNameSexAndBirthday() throws Exception {
		click(centreRoot, R.id.info_avatar_civ);
		View root = next(centre.get(), ModUserCenterStyle2UpdateInfoActivity.class).get().getWindow().getDecorView();
		// The profile screen first shows Alice's stored name, sex and birthday.
		assertTrue(shown(root), shown(root).contains("Alice|") && shown(root).contains("Female|") && shown(root).contains("1990-05-12|"));

		click(root, R.id.update_nickname_ll);
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(nameDialog).getView()).setText(" ");
		// A name of one space is refused as empty.
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The nick name can't be empty", ShadowToast.getTextOfLatestToast());

		click(root, R.id.update_nickname_ll);
		nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(nameDialog).getView()).setText("Bob");
		// Each change is submitted before the next row is tapped; click() gives each one a second
		// to run.
		nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(root, R.id.update_sex_ll);
		// Item 0 of the sex list is "Male", as the check below shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(root, R.id.update_birth_ll);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (2000, 0, 2) appears as 2000-01-02.
		date.updateDate(2000, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// All three edits must show on screen before the stub data is read.
		StubServerRule.waitFor(() -> shown(root).contains("Bob|") && shown(root).contains("Male|") && shown(root).contains("2000-01-02|"));

		JSONObject alice = ((org.json.JSONArray) stub.server.data("members")).getJSONObject(0);
		// The first member record in the stub must hold all three new values.
		assertEquals("Bob Male 2000-01-02", alice.get("nick_name") + " " + alice.get("sex") + " " + alice.get("birthday"));
		// Resuming the centre must show the new name.
		centre.pause().resume();
		StubServerRule.waitFor(() -> shown(centreRoot).contains("Bob"));
	}

	@Test
	public void aMemberWithoutAPasswordIsOfferedToSetOne() {
		// tk-2 is the token for the member shown as Bob, who has no password.
		Variable.SETTING_USER_TOKEN = "tk-2";
		ActivityController<ModuleActivity> bob = UserCentreTest.openUserCentre();
		View bobRoot = bob.get().getWindow().getDecorView();
		StubServerRule.waitFor(() -> shown(bobRoot).contains("Bob"));
		click(bobRoot, R.id.info_avatar_civ);
		View root = next(bob.get(), ModUserCenterStyle2UpdateInfoActivity.class).get().getWindow().getDecorView();
		// For him the profile screen shows the password row.
		assertEquals(View.VISIBLE, root.findViewById(R.id.update_pwd_layout).getVisibility());
	}
}
