/*
 * Runs LongConnectionService under Robolectric against the comet endpoint that CometServer.of
 * attaches to the local server. It checks pushed topics becoming notifications, a server version
 * reaching preferences, and reconnection after the socket drops. The service works on its own
 * threads, so each check polls with await until a condition holds or a deadline fails the test.
 * connect() is called after a sign-up or login, so the service starts signed in, and it stores the
 * controller that the @After hook destroys.
 */
package com.melmelia.sgl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melmelia.sgl.localserver.CometServer;
import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.InitThread;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.request.UserManageThread;
import com.melmelia.sgl.server.LocalServerTestBase;
import com.soldalor.common.data.IfriendId;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The long connection of LongConnectionService against the local server's comet websocket. */
@RunWith(RobolectricTestRunner.class)
public class LongConnectionTest extends LocalServerTestBase {

	/**
	 * Stays null until connect() runs, so stopService only destroys a service that was actually
	 * started.
	 */
	private ServiceController<LongConnectionService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/**
	 * Checks the condition first, so one that already holds returns at once. Otherwise it sleeps
	 * 100 ms between checks and fails with the label once the deadline has passed.
	 */
	private static void await(String what, long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	/**
	 * Same contract as in the content tests: register with "pw", then return the id of the account
	 * now acting.
	 */
	private IfriendId signUp(String name, String email) throws Exception {
		assertEquals(RequestMsg.MSG_WHAT_OK, register(name, email, "pw").what);
		return PengYouQuanManager.getInstance().getMyNameCard().getId();
	}

	/** Starts the service signed in, and waits for its CometdRequest. */
	private CometServer connect() throws Exception {
		CometServer comet = CometServer.of(server);
		service = Robolectric.buildService(LongConnectionService.class).create();
		// Waits for exactly one CometdRequest; the reconnect test relies on this count and later
		// waits for a second one.
		await("CometdRequest", 20000, () -> comet.cometdRequests() == 1);
		return comet;
	}

	@Test
	public void friendsTopicIsPushedAndNotified() throws Exception {
		IfriendId ann = signUp("Ann", "ann@example.org");
		IfriendId bob = signUp("Bob", "bob@example.org");
		UserManageParam invite = new UserManageParam();
		invite.addIFriend(ann, "hi");
		assertEquals(RequestMsg.MSG_WHAT_OK, run(UserManageThread.class, invite).what);
		assertEquals(0, login("ann@example.org", "pw").what);
		UserManageParam accept = new UserManageParam();
		accept.acceptIFriend(bob);
		assertEquals(RequestMsg.MSG_WHAT_OK, run(UserManageThread.class, accept).what);

		// Bob's device keeps the long connection; Ann then posts from this same app
		LongConnectionService.clearState();
		// Bob logs in before connect(), so the service opens its long connection for Bob.
		assertEquals(0, login("bob@example.org", "pw").what);
		connect();
		assertEquals(0, login("ann@example.org", "pw").what);
		SendTopicParam topic = new SendTopicParam();
		topic.mTimestamp = System.currentTimeMillis();
		topic.mWallOwner = ann;
		topic.mContent = "hello from the sea";
		// The topic goes out through Ann's request thread while the service still holds Bob's
		// connection, so any notification can only come from the server's push.
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, runThread(SendTopicThread.class, topic).getResult());

		NotificationManager notifications = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// The push shows up as a notification whose ticker text is the author's name, a colon and
		// the topic content.
		await("update notification", 10000, () -> {
			for (Notification n : shadowOf(notifications).getAllNotifications()) {
				if ("Ann: hello from the sea".equals(String.valueOf(n.tickerText))) {
					return true;
				}
			}
			return false;
		});
		// Besides the notification, the service flags a new friend stream in its status and
		// broadcasts BROADCAST_STATUS_CHANGED.
		assertTrue(LongConnectionService.getStatus().hasNewFriendStream());
		boolean broadcast = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Any recorded broadcast with that action is enough; the loop ORs across all intents
			// sent during the test.
			broadcast |= "BROADCAST_STATUS_CHANGED".equals(intent.getAction());
		}
		assertTrue("status broadcast", broadcast);
	}

	@Test
	public void newerVersionSetOnTheServerIsAnsweredByInitAndAnnouncedToTheLongConnection() throws Exception {
		// The server is restarted with sgl.latestVersion set only while it starts, so the new
		// instance carries the version and the property is cleared for later tests even if start
		// fails.
		server.stop();
		System.setProperty("sgl.latestVersion", "A2.2.0");
		try {
			server = LocalApiServer.start(0);
		} finally {
			System.clearProperty("sgl.latestVersion");
		}
		// Both the system property and the host list are pointed at the new instance, because the
		// old one is stopped and its port closed.
		System.setProperty("sgl.server", server.getBaseUrl());
		HttpClientManager.setHostUrls(app, Collections.singletonList(server.getBaseUrl()));
		SharedPreferences prefs = AppPreferences.getPreferences(app);
		new InitThread(app, null, null).run();
		// The server's "A2.2.0" is stored as "2.2.0", so init keeps the version without its
		// leading letter.
		assertEquals("2.2.0", prefs.getString("STR_LATEST_CLIENT_VERSION", null));

		// the system notifications' sync id moved: the service fetches them and keeps the upgrade
		prefs.edit().remove("STR_LATEST_CLIENT_VERSION").commit();
		// Uma signs up so that connect() starts a signed-in service for an account that receives
		// the system notifications.
		signUp("Uma", "uma@example.org");
		connect();
		// the sync id is stored before the notifications are handled, so both are waited for
		await("the system notifications", 10000, () -> prefs.getString("STR_SYSTEM_NOTIFICATION_SYNC_ID", null) != null
				&& prefs.getString("STR_LATEST_CLIENT_VERSION", null) != null);
		// The value is read back only after the wait, so it comes from the service and not from
		// the earlier init, whose stored copy was removed.
		assertEquals("2.2.0", prefs.getString("STR_LATEST_CLIENT_VERSION", null));
	}

	@Test
	public void clientReconnectsAfterTheServerClosesItsSocket() throws Exception {
		signUp("Cid", "cid@example.org");
		CometServer comet = connect();
		// Dropping the server side of the live socket must lead the service to reconnect and send
		// a second CometdRequest within 20 seconds.
		comet.closeSockets();
		await("CometdRequest after reconnecting", 20000, () -> comet.cometdRequests() == 2);
	}
}
