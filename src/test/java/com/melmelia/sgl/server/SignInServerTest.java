package com.melmelia.sgl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melmelia.sgl.R;
import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.InitThread;
import com.melmelia.sgl.request.LoginParam;
import com.melmelia.sgl.request.LoginThread;
import com.melmelia.sgl.request.RegisterParam;
import com.melmelia.sgl.request.RegisterThread;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.ResetPasswordParam;
import com.melmelia.sgl.request.ResetPasswordThread;
import com.soldalor.common.api.user.LoginReturnCode;
import com.soldalor.common.api.user.ResetPasswordResponse;
import com.soldalor.common.data.NameCard;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in through the app's own request threads against the local API server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SignInServerTest {

	/** Keeps every message a request thread sends. */
	static final class Recorder extends Handler {
		final List<Message> messages = new ArrayList<Message>();

		Recorder() {
			super(Looper.getMainLooper());
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			messages.add(Message.obtain(msg));
			return true;
		}

		Message last() {
			assertFalse("no message sent", messages.isEmpty());
			return messages.get(messages.size() - 1);
		}
	}

	private LocalApiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = LocalApiServer.start(0);
		System.setProperty("sgl.server", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		HttpClientManager.init(app);
	}

	@After
	public void tearDown() {
		System.clearProperty("sgl.server");
		server.stop();
	}

	private Message run(Class<? extends RequestThread> cls, Object param) throws Exception {
		Recorder handler = new Recorder();
		RequestThread thread = cls.getConstructor(android.content.Context.class, Handler.class,
				com.melmelia.sgl.request.RequestParam.class).newInstance(app, handler, param);
		thread.run();
		return handler.last();
	}

	private Message register(String name, String email, String password) throws Exception {
		RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
		param.mNameCard = new NameCard(name, null);
		param.mNameCard.setEmail(email);
		param.mNameCard.setGender("F");
		param.mPassword = password;
		return run(RegisterThread.class, param);
	}

	private Message login(String account, String password) throws Exception {
		LoginParam param = RequestFactory.createRequestParam(LoginParam.class);
		param.login(86, account, password);
		return run(LoginThread.class, param);
	}

	@Test
	public void initStoresTheServersHostList() {
		assertTrue(HttpClientManager.isEmpty());
		new InitThread(app, null, null).run();
		assertFalse(HttpClientManager.isEmpty());
		assertEquals(server.getBaseUrl(), HttpClientManager.getCurrentHostUrl());
		assertNotNull(AppPreferences.getPreferences(app).getString("STR_SERVER_URLS", null));
	}

	@Test
	public void registeredAccountSignsIn() throws Exception {
		Message registered = register("Ann", "ann@example.org", "secret1");
		assertEquals(RequestMsg.MSG_WHAT_OK, registered.what);
		assertNotNull("welcome message", ((RequestThread.RequestResult) registered.obj).mAttachment);
		String registeredSession = HttpClientManager.getSessionId();
		assertFalse(registeredSession.isEmpty());
		String myId = PengYouQuanManager.getInstance().getMyId();

		Message loggedIn = login("Ann@example.org", "secret1");
		assertEquals(LoginReturnCode.SUCCESS.ordinal(), loggedIn.what);
		assertEquals(myId, PengYouQuanManager.getInstance().getMyNameCard().getId().getId());
		String session = HttpClientManager.getSessionId();
		assertFalse(session.isEmpty());
		assertNotEquals(registeredSession, session);
		assertNotNull(AppPreferences.getPreferences(app).getString("STR_DEVICE_PROFILE", null));
		assertEquals(session, HttpClientManager.getDeviceProfile().getSessionId());
		assertEquals(myId, HttpClientManager.getDeviceProfile().getIfriendId().getId());
	}

	@Test
	public void wrongPasswordAndTakenEmailGiveTheMappedErrors() throws Exception {
		assertEquals(RequestMsg.MSG_WHAT_OK, register("Bob", "bob@example.org", "right").what);
		assertEquals(LoginReturnCode.WRONG_USER_OR_PASSWORD.ordinal(), login("bob@example.org", "wrong").what);
		assertEquals(LoginReturnCode.WRONG_USER_OR_PASSWORD.ordinal(), login("nobody@example.org", "right").what);

		Message again = register("Bob 2", "BOB@example.org", "other");
		assertEquals(RequestMsg.MSG_WHAT_NET_ERR, again.what);
		assertEquals(R.string.error_email_already_registered, again.arg1);
	}

	@Test
	public void resetPasswordAnswersByAccount() throws Exception {
		assertEquals(RequestMsg.MSG_WHAT_OK, register("Cid", "cid@example.org", "pw").what);
		ResetPasswordParam param = new ResetPasswordParam();
		param.mUserName = "cid@example.org";
		Message known = run(ResetPasswordThread.class, param);
		assertEquals(RequestMsg.MSG_WHAT_OK, known.what);
		assertEquals(ResetPasswordResponse.ReturnCode.RESET_BY_EMAIL,
				((RequestThread.RequestResult) known.obj).mAttachment);

		param.mUserName = "who@example.org";
		assertEquals(ResetPasswordResponse.ReturnCode.WRONG_USERID,
				((RequestThread.RequestResult) run(ResetPasswordThread.class, param).obj).mAttachment);
	}

	@Test
	public void unreachableHostGivesNetErrorAndMovesToTheNextHost() throws Exception {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String unreachable = "http://127.0.0.1:" + closedPort;
		HttpClientManager.setHostUrls(app, Arrays.asList(unreachable, server.getBaseUrl()));
		ResetPasswordParam param = new ResetPasswordParam();
		param.mUserName = "x@example.org";

		Message failed = run(ResetPasswordThread.class, param);
		assertEquals(RequestMsg.MSG_WHAT_NET_ERR, failed.what);
		assertEquals(R.string.error_connect_server, failed.arg1);
		assertEquals(server.getBaseUrl(), HttpClientManager.getCurrentHostUrl());
		assertEquals(RequestMsg.MSG_WHAT_OK, run(ResetPasswordThread.class, param).what);
	}
}
