package com.melmelia.sgl.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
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
import com.melmelia.sgl.utils.AppUtil;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Shared steps of the screen tests: local server, sign-in, starting a screen, waiting for requests. */
public final class Screens {

	private Screens() {
	}

	/**
	 * {@code @Rule public final Screens.Server server = new Screens.Server();} starts the local API server before each
	 * test, points the app at it and marks the process as launched; after the test it stops the server (the setting
	 * keeps pointing at its closed loopback port, so calls left running fail here).
	 */
	public static final class Server extends ExternalResource {
		private LocalApiServer server;

		@Override
		protected void before() throws Exception {
			server = LocalApiServer.start(0);
			System.setProperty("sgl.server", server.getBaseUrl());
			HttpClientManager.init(RuntimeEnvironment.getApplication());
			// Host lists kept from an earlier test's server would point elsewhere.
			HttpClientManager.setHostUrls(RuntimeEnvironment.getApplication(),
					Collections.singletonList(server.getBaseUrl()));
			// Screens other than the splash send the user back to it unless it ran in this process.
			Field created = SplashActivity.class.getDeclaredField("created");
			created.setAccessible(true);
			created.set(null, true);
		}

		@Override
		protected void after() {
			stop();
		}

		public String getBaseUrl() {
			return server.getBaseUrl();
		}

		public void stop() {
			server.stop();
		}
	}

	/** Registers a new account on the local server through the app's own thread, which signs it in. */
	public static void signIn(String name, String email) {
		RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
		param.mNameCard = new NameCard(name, null);
		param.mNameCard.setEmail(email);
		param.mNameCard.setGender("F");
		param.mPassword = "secret1";
		register(param);
		// as RegisterStep2Activity does on success
		YouquApplication.getInstance().saveSignIn();
	}

	/** Runs the app's RegisterThread with the param here and asserts the server took the account. */
	public static void register(RegisterParam param) {
		final int[] what = { -1 };
		new RegisterThread(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				what[0] = msg.what;
				return true;
			}
		}, param).run();
		assertEquals("register", RequestMsg.MSG_WHAT_OK, what[0]);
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

	/** Taps the story of this name in the first row of a story list (two books a row). */
	public static void pickStory(ListView stories, String name) {
		View books = stories.getAdapter().getView(0, null, stories);
		boolean left = name.contentEquals(((TextView) books.findViewById(R.id.left_book_title)).getText());
		assertTrue(books.findViewById(left ? R.id.left_book : R.id.right_book).performClick());
	}

	public static void click(Activity activity, int id) {
		assertTrue(view(activity, id).performClick());
		idle();
	}

	/** The first view of that type in the tree, or null. */
	public static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Opens the stream's share menu and taps that item, letting the menu's animations run. */
	public static void share(Activity stream, int item) {
		click(stream, R.id.fl_share);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		click(stream, item);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Writes a blank JPEG photo of that size at the path, making its folder; returns its file. */
	public static File writeJpeg(String path, int width, int height) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A phone's sd card, with room to spare, found by the app's storage check (which sets its storage root). */
	public static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		assertTrue(AppUtil.isStorageAvailable());
	}

	/** The phone's camera: one back camera with a low-quality profile. */
	public static void backCamera() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
				ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 1, 192000, 15, 176, 144,
						1, 12200, 8000, 1));
	}
}
