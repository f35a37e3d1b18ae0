/*
 * Covers sign-in: init fetching the host list, e-mail registration and login, vendor-account
 * login, error mapping, password reset and failover between hosts. Each test starts from setUp,
 * which starts a fresh local server and runs InitThread. Results are read in three places: the
 * last Handler message, the static session and host state of HttpClientManager, and the app
 * preferences. Login messages carry LoginReturnCode ordinals in what. Other threads use RequestMsg
 * codes and put a string resource id in arg1 on errors.
 */
package com.melmelia.sgl.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.os.Message;

import com.melmelia.sgl.R;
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
import com.soldalor.common.data.SinaAccount;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through the app's own request threads against the local API server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SignInServerTest extends LocalServerTestBase {

	@Test
	public void initStoresTheServersHostList() {
		// A host other than the server is seeded first, so the assertions show that InitThread
		// replaced the list with the server's own URL and persisted it under STR_SERVER_URLS.
		HttpClientManager.setHostUrls(app, Arrays.asList("http://127.0.0.1:1"));
		new InitThread(app, null, null).run();
		assertFalse(HttpClientManager.isEmpty());
		assertEquals(server.getBaseUrl(), HttpClientManager.getCurrentHostUrl());
		assertNotNull(AppPreferences.getPreferences(app).getString("STR_SERVER_URLS", null));
	}

	@Test
	public void registeredAccountSignsIn() throws Exception {
		Message registered = register("Ann", "ann@example.org", "secret1");
		assertEquals(RequestMsg.MSG_WHAT_OK, registered.what);
		// Registration alone already yields a welcome attachment and a non-empty session id.
		assertNotNull("welcome message", ((RequestThread.RequestResult) registered.obj).mAttachment);
		String registeredSession = HttpClientManager.getSessionId();
		assertFalse(registeredSession.isEmpty());
		String myId = PengYouQuanManager.getInstance().getMyId();

		// Login with a differently cased e-mail still finds the account. It yields a new session,
		// distinct from the one registration set.
		Message loggedIn = login("Ann@example.org", "secret1");
		assertEquals(LoginReturnCode.SUCCESS.ordinal(), loggedIn.what);
		assertEquals(myId, PengYouQuanManager.getInstance().getMyNameCard().getId().getId());
		String session = HttpClientManager.getSessionId();
		assertFalse(session.isEmpty());
		assertNotEquals(registeredSession, session);
		// The device profile is persisted to preferences, and its session and user id match what
		// HttpClientManager and PengYouQuanManager hold.
		assertNotNull(AppPreferences.getPreferences(app).getString("STR_DEVICE_PROFILE", null));
		assertEquals(session, HttpClientManager.getDeviceProfile().getSessionId());
		assertEquals(myId, HttpClientManager.getDeviceProfile().getIfriendId().getId());
	}

	@Test
	public void vendorAccountBoundAtRegistrationSignsIn() throws Exception {
		RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
		param.mNameCard = new NameCard("Wei", null);
		param.mNameCard.setEmail("wei@example.org");
		param.mPassword = "pw";
		// The Sina account id is bound at registration. A later login matches on id "1001" even
		// with a different token, while the unbound id "2002" gives NOT_EXIST_VENDORACCOUNT.
		param.mVendorAccount = new SinaAccount("1001", "token");
		assertEquals(RequestMsg.MSG_WHAT_OK, run(RegisterThread.class, param).what);

		LoginParam vendor = RequestFactory.createRequestParam(LoginParam.class);
		vendor.login(new SinaAccount("1001", "token2"));
		assertEquals(LoginReturnCode.SUCCESS.ordinal(), run(LoginThread.class, vendor).what);
		LoginParam unknown = RequestFactory.createRequestParam(LoginParam.class);
		unknown.login(new SinaAccount("2002", "token"));
		assertEquals(LoginReturnCode.NOT_EXIST_VENDORACCOUNT.ordinal(), run(LoginThread.class, unknown).what);
	}

	@Test
	public void wrongPasswordAndTakenEmailGiveTheMappedErrors() throws Exception {
		assertEquals(RequestMsg.MSG_WHAT_OK, register("Bob", "bob@example.org", "right").what);
		assertEquals(LoginReturnCode.WRONG_USER_OR_PASSWORD.ordinal(), login("bob@example.org", "wrong").what);
		// A wrong password and an unknown e-mail give the same WRONG_USER_OR_PASSWORD code.
		assertEquals(LoginReturnCode.WRONG_USER_OR_PASSWORD.ordinal(), login("nobody@example.org", "right").what);

		// An e-mail that differs only in case counts as already taken, and the failure arrives as
		// MSG_WHAT_NET_ERR with the mapped resource in arg1.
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
		// The reset answer is a ReturnCode in the attachment rather than a distinct what:
		// RESET_BY_EMAIL for a registered e-mail.
		assertEquals(ResetPasswordResponse.ReturnCode.RESET_BY_EMAIL,
				((RequestThread.RequestResult) known.obj).mAttachment);

		// The same param object is reused with an unknown name, which gives WRONG_USERID; only the
		// attachment is checked for it.
		param.mUserName = "who@example.org";
		assertEquals(ResetPasswordResponse.ReturnCode.WRONG_USERID,
				((RequestThread.RequestResult) run(ResetPasswordThread.class, param).obj).mAttachment);
	}

	@Test
	public void unreachableHostGivesNetErrorAndMovesToTheNextHost() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket at once yields a local port that was free and now
		// has no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		String unreachable = "http://127.0.0.1:" + closedPort;
		HttpClientManager.setHostUrls(app, Arrays.asList(unreachable, server.getBaseUrl()));
		ResetPasswordParam param = new ResetPasswordParam();
		param.mUserName = "x@example.org";

		// The first request fails on the unreachable host with error_connect_server, and that
		// failure advances the current host to the server, so the retry with the same param
		// succeeds.
		Message failed = run(ResetPasswordThread.class, param);
		assertEquals(RequestMsg.MSG_WHAT_NET_ERR, failed.what);
		assertEquals(R.string.error_connect_server, failed.arg1);
		assertEquals(server.getBaseUrl(), HttpClientManager.getCurrentHostUrl());
		assertEquals(RequestMsg.MSG_WHAT_OK, run(ResetPasswordThread.class, param).what);
	}
}
