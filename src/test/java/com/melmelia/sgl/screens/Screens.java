package com.melmelia.sgl.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.SplashActivity;
import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.LoginParam;
import com.melmelia.sgl.request.RegisterParam;
import com.melmelia.sgl.request.RegisterThread;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.UserManageParam;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the screen tests: local server, sign-in, starting a screen, waiting for requests. */
public final class Screens {

	private Screens() {
	}

	/** Starts the local API server, points the app at it and marks the process as launched. */
	public static LocalApiServer startServer() throws Exception {
		LocalApiServer server = LocalApiServer.start(0);
		System.setProperty("sgl.server", server.getBaseUrl());
		HttpClientManager.init(RuntimeEnvironment.getApplication());
		// Host lists kept from an earlier test's server would point elsewhere.
		HttpClientManager.setHostUrls(RuntimeEnvironment.getApplication(),
				Collections.singletonList(server.getBaseUrl()));
		// Screens other than the splash send the user back to it unless it ran in this process.
		Field created = SplashActivity.class.getDeclaredField("created");
		created.setAccessible(true);
		created.set(null, true);
		return server;
	}

	/** Stops the server; the setting keeps pointing at its closed loopback port, so calls left running fail here. */
	public static void stopServer(LocalApiServer server) {
		server.stop();
	}

	/** Registers a new account on the local server through the app's own thread, which signs it in. */
	public static void signIn(String name, String email) {
		Application app = RuntimeEnvironment.getApplication();
		RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
		param.mNameCard = new NameCard(name, null);
		param.mNameCard.setEmail(email);
		param.mNameCard.setGender("F");
		param.mPassword = "secret1";
		final int[] what = { -1 };
		new RegisterThread(app, new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				what[0] = msg.what;
				return true;
			}
		}, param).run();
		assertEquals("register", RequestMsg.MSG_WHAT_OK, what[0]);
		// as RegisterStep2Activity does on success
		YouquApplication.getInstance().saveSignIn();
	}

	/** Runs the param's own request thread here, then its executeResult as the activities' handler does; returns its last message. */
	public static Message request(RequestParam param) throws Exception {
		final Message[] last = new Message[1];
		RequestThread thread = param.getRequestThreadClass().getConstructor(Context.class, Handler.class,
				RequestParam.class).newInstance(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
					@Override
					public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
						last[0] = Message.obtain(msg);
						return true;
					}
				}, param);
		thread.run();
		thread.executeResult();
		assertNotNull("no message from " + thread.getClass().getSimpleName(), last[0]);
		return last[0];
	}

	/** Signs an account made by signIn in again through the app's LoginThread, as LoginActivity does. */
	public static void login(String email) throws Exception {
		LoginParam param = RequestFactory.createRequestParam(LoginParam.class);
		param.login(86, email, "secret1");
		assertTrue("login", request(param).what != RequestMsg.MSG_WHAT_NET_ERR);
		YouquApplication.getInstance().saveSignIn();
	}

	/** The signed-in user invites the other, who signs in (and stays signed in) and accepts. */
	public static void makeFriends(IfriendId other, String otherEmail) throws Exception {
		IfriendId me = PengYouQuanManager.getInstance().getMyNameCard().getId();
		UserManageParam invite = RequestFactory.createRequestParam(UserManageParam.class);
		invite.addIFriend(other, "hi");
		assertEquals("invite", RequestMsg.MSG_WHAT_OK, request(invite).what);
		login(otherEmail);
		UserManageParam accept = RequestFactory.createRequestParam(UserManageParam.class);
		accept.acceptIFriend(me);
		assertEquals("accept", RequestMsg.MSG_WHAT_OK, request(accept).what);
	}

	/** Creates, starts, resumes and shows the activity, and asserts it set a content view. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(cls.getSimpleName() + " shows no layout", content.getChildCount() > 0);
		return activity;
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background request threads post to it). */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another and returns that intent. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		waitUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static void assertStarts(Activity activity, Class<?> expected) throws InterruptedException {
		Intent next = nextStarted(activity);
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}

	public static <V extends View> V view(Activity activity, int id) {
		V v = activity.findViewById(id);
		assertNotNull(activity.getResources().getResourceEntryName(id), v);
		return v;
	}

	public static void click(Activity activity, int id) {
		assertTrue(view(activity, id).performClick());
		idle();
	}
}
