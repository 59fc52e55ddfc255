/*
 * Delivers the push SDK's broadcast straight to the app and checks which screen each payload
 * opens. push() builds the intent the receiver expects: action code 10001, task and message ids,
 * and a UTF-8 payload. It then idles the main looper so the receiver runs and returns the next
 * started activity, or null. The tests check routing by module_id to the news and album detail
 * screens, outlink payloads opened with ACTION_VIEW, and feedback entries recorded on PushManager.
 * They also check that malformed payloads and a client-id broadcast (action 10002) open nothing.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	@Rule
	public StubServerRule stub = new StubServerRule();

	/**
	 * Every broadcast and every started-activity check goes through this one application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends the push service's broadcast as the SDK does, to the receiver the manifest declares. */
	private Intent push(String payload) {
		// setPackage makes the broadcast explicit to this app, so the receiver declared in its
		// manifest gets it.
		Intent intent = new Intent("com.igexin.sdk.action.zenbefen_factory").setPackage(app.getPackageName());
		intent.putExtra("action", 10001).putExtra("taskid", "task-7").putExtra("messageid", "msg-9");
		intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		app.sendBroadcast(intent);
		// sendBroadcast only queues delivery; idling the main looper runs the receiver before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pushOpensTheModuleOrOutlinkAndIsAcknowledged() {
		Intent started = push("{\"aps\":{\"title\":\"Park\",\"module_id\":\"news\",\"id\":\"101\"}}");
		// module_id "news" opens the news detail screen; the payload id and module come through as
		// the "id" and "sign" extras.
		assertEquals(NewsDetailStyle2Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("101", started.getStringExtra("id"));
		assertEquals("news", started.getStringExtra("sign"));
		started = push("{\"aps\":{\"title\":\"Hills\",\"module_id\":\"tuji\",\"id\":\"201\"}}");
		assertEquals(PhotosDetailStyle2Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("201", started.getStringExtra("id"));
		// The activity is started from a receiver, not an activity, so the intent needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Each handled message is acknowledged; the latest feedback joins the task id, the message
		// id and 90001 with slashes.
		List<String> acks = PushManager.getInstance().getFeedbacks();
		assertEquals("task-7/msg-9/90001", acks.get(acks.size() - 1));

		// An outlink payload opens that URL with ACTION_VIEW instead of a module screen.
		started = push("{\"aps\":{\"title\":\"Read more\",\"outlink\":\"" + stub.server.url() + "/web\"}}");
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(stub.server.url() + "/web", started.getDataString());
	}

	@Test
	public void badPayloadAndClientIdOpenNothing() {
		// The count is taken first because both bad payloads must still add one feedback each
		// (acks + 2), even though neither opens a screen.
		int acks = PushManager.getInstance().getFeedbacks().size();
		assertNull(push("{\"title\":\"no aps\"}"));
		assertNull(push("not json"));
		assertEquals(acks + 2, PushManager.getInstance().getFeedbacks().size());

		// A client-id broadcast (action 10002) carries no payload and must not start any activity.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.zenbefen_factory").setPackage(app.getPackageName()).putExtra("action", 10002).putExtra("clientid", "cid-1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
