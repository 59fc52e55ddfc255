/*
 * Tests the user centre module and its login and invite-code screens against the stub server's
 * members data. openUserCentre() starts ModuleActivity with sign "usercenter" and is reused by
 * UserSettingsTest. avatarRes() reports which drawable resource the avatar came from. signIn()
 * types a name into LoginActivity and waits for it to finish. openInvite() routes to the invite
 * page. Variable.SETTING_USER_TOKEN is static: tests set it to act as a signed-in member, and the
 * @After hook resets it to empty so it cannot carry into the next test.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.login.LoginActivity;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zenbefen.android.factory.HomeScreenTest.find;
import static com.zenbefen.android.factory.HomeScreenTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stub server, so member edits made by one test don't reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * The token is static and outlives the activities, so without this reset later tests could
	 * start signed in.
	 */
	@After
	public void signOut() {
		Variable.SETTING_USER_TOKEN = "";
	}

	static ActivityController<ModuleActivity> openUserCentre() {
		// The "sign" extra selects which module ModuleActivity shows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("sign", "usercenter");
		return Robolectric.buildActivity(ModuleActivity.class, intent).setup();
	}

	/**
	 * Compares resource ids, not pixels: Robolectric's drawable shadow records which resource a
	 * drawable was created from.
	 */
	static int avatarRes(View root) {
		ImageView avatar = (ImageView) root.findViewById(R.id.info_avatar_civ);
		return shadowOf(avatar.getDrawable()).getCreatedFromResId();
	}

	/** Signs in through the stand-in screen that next started activity opens. */
	static void signIn(Intent loginIntent, String name) {
		// The login screen is found by view type: the first EditText takes the name, the first
		// Button submits.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		find(login.getWindow().getDecorView(), EditText.class, 0).setText(name);
		find(login.getWindow().getDecorView(), Button.class, 0).performClick();
		// A finishing login screen is the sign of success; a failed name leaves it open with a
		// toast.
		StubServerRule.waitFor(login::isFinishing);
	}

	@Test
	public void signedOutHeaderThenSignInShowsMember() {
		ActivityController<ModuleActivity> controller = openUserCentre();
		View root = controller.get().getWindow().getDecorView();
		assertTrue(shown(root).contains("Sign in"));
		// Signed out, the avatar is the default header drawable.
		assertEquals(R.drawable.usercenter2_default_header, avatarRes(root));
		// one title bar: the window has none of its own; its settings menu keeps the 24dp the screen gives it
		assertNull(controller.get().getActionBar());
		// The view with id 11101 is the settings menu; its width must be 24dp converted to pixels.
		assertEquals(com.zenbefen.android.factory.util.Util.toDip(24), root.findViewById(11101).getLayoutParams().width);

		root.findViewById(R.id.info_avatar_civ).performClick();
		Intent login = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		signIn(login, "alice");
		// Pause and resume let the centre refresh after the login screen finishes.
		controller.pause().resume();
		// Both the name and a non-default avatar must show before the signed-in rows are tapped.
		StubServerRule.waitFor(() -> shown(root).contains("Alice") && avatarRes(root) != R.drawable.usercenter2_default_header);
		assertFalse(shown(root).contains("Sign in"));

		// Each signed-in row opens its own screen, checked by the class of the next started
		// activity.
		root.findViewById(R.id.uc2_invite_code_ll).performClick();
		assertEquals(InvitePersonActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.uc2_favor_ll).performClick();
		assertEquals(ModUserCenterStyle2FavoriteActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		root.findViewById(R.id.uc2_post_ll).performClick();
		assertEquals(ModUserCenterStyle2MyCommentActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		// the push switch turns the push service off
		root.findViewById(R.id.info_setting_notify).performClick();
		// Tapping the notify row must switch the push service off.
		assertFalse(com.igexin.sdk.PushManager.getInstance().isPushTurnedOn(controller.get()));
	}

	@Test
	public void unknownNameIsNotSignedIn() {
		// Opens the login screen directly, without the user centre.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		find(login.getWindow().getDecorView(), EditText.class, 0).setText("nobody");
		find(login.getWindow().getDecorView(), Button.class, 0).performClick();
		StubServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No such user", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A refused login must leave the token empty.
		assertEquals("", Variable.SETTING_USER_TOKEN);
	}

	static InvitePersonActivity openInvite() {
		// null parameters: the invite page needs nothing beyond the signed-in token.
		Intent intent = Go2Util.getIntent(RuntimeEnvironment.getApplication(), Go2Util.join("usercenter", "InvitePerson", null), null);
		return Robolectric.buildActivity(InvitePersonActivity.class, intent).setup().get();
	}

	@Test
	public void inviteCodeIsCheckedStoredAndShown() throws Exception {
		// tk-1 is the token that makes the stub treat the caller as the first member.
		Variable.SETTING_USER_TOKEN = "tk-1";
		InvitePersonActivity invite = openInvite();
		View root = invite.getWindow().getDecorView();
		// These views belong to the usercenter module's R, not the usercenter2 R imported above.
		Button ok = (Button) root.findViewById(com.zenbefen.android.factory.usercenter.R.id.edit_ok_recom_btn);
		EditText code = (EditText) root.findViewById(com.zenbefen.android.factory.usercenter.R.id.user_tel);
		WebView plan = (WebView) root.findViewById(com.zenbefen.android.factory.usercenter.R.id.invate_plan);
		// The OK button and the invite plan page appear only after the invite state loads.
		StubServerRule.waitFor(() -> ok.getVisibility() == View.VISIBLE && plan.isShown());
		// The plan is loaded as HTML text through loadDataWithBaseURL, so its data is checked, not
		// a URL.
		assertTrue(shadowOf(plan).getLastLoadDataWithBaseURL().data.contains("Invite plan"));

		// Submitting an empty code gives no toast, even after 300 ms and an idle looper.
		ok.performClick();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());

		// Each pair is a code and the toast it must produce: an unknown code and the member's own
		// code are both refused.
		String[][] refused = { { "NOBODY", "No member has this invite code" }, { "ALICE1", "This is your own invite code" } };
		for (String[] r : refused) {
			code.setText(r[0]);
			ok.performClick();
			// The loop variable is read inside the lambda, which works because r is effectively
			// final for each pass.
			StubServerRule.waitFor(() -> r[1].equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(invite.isFinishing());
		}

		// An accepted code closes the screen with "Saved" and is stored as spreadcode on the first
		// member in the stub data.
		code.setText("BOB22");
		ok.performClick();
		StubServerRule.waitFor(invite::isFinishing);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals("BOB22", ((JSONArray) stub.server.data("members")).getJSONObject(0).getString("spreadcode"));

		// Reopening shows the stored code in a disabled field, and the OK button is gone.
		View again = openInvite().getWindow().getDecorView();
		EditText shownCode = (EditText) again.findViewById(com.zenbefen.android.factory.usercenter.R.id.user_tel);
		StubServerRule.waitFor(() -> shownCode.getText().toString().contains("BOB22"));
		assertFalse(shownCode.isEnabled());
		assertEquals(View.GONE, again.findViewById(com.zenbefen.android.factory.usercenter.R.id.edit_ok_recom_btn).getVisibility());

		// a server that answers in the older form {"invite_code"} shows the code as well
		stub.server.handle("inviter_user", (req, srv) -> new JSONObject().put("invite_code", "BOB22").toString());
		// With the inviter answer replaced, the code must still appear and the field must stay
		// disabled.
		View older = openInvite().getWindow().getDecorView();
		EditText olderCode = (EditText) older.findViewById(com.zenbefen.android.factory.usercenter.R.id.user_tel);
		StubServerRule.waitFor(() -> olderCode.getText().toString().contains("BOB22"));
		assertFalse(olderCode.isEnabled());
	}
}
