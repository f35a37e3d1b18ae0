package com.melmelia.sgl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.request.GetClientPreferenceParam;
import com.melmelia.sgl.request.GetClientPreferenceThread;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.RegisterParam;
import com.melmelia.sgl.request.RegisterThread;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.soldalor.common.data.ClientPreference;
import com.soldalor.common.data.NameCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local mirror of the user's preferences: set locally, uploaded one by one, merged from the server. */
@RunWith(RobolectricTestRunner.class)
public class ClientPreferencesTest {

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
		server.stop();
	}

	@Test
	public void uploadedValueComesBackFromTheServer() throws Exception {
		RegisterParam register = RequestFactory.createRequestParam(RegisterParam.class);
		register.mNameCard = new NameCard("Ann", null);
		register.mNameCard.setEmail("ann@example.org");
		register.mNameCard.setGender("F");
		register.mPassword = "secret1";
		Recorder registered = new Recorder();
		new RegisterThread(app, registered, register).run();
		assertEquals(RequestMsg.MSG_WHAT_OK, registered.messages.get(registered.messages.size() - 1).what);

		ClientPreferences preferences = ClientPreferences.getInstance();
		assertTrue(preferences.isTravelMessageEnabled());
		assertFalse(preferences.isSendOnlyOnWifi());
		preferences.setSendOnlyOnWifi(true);
		preferences.setTravelMessageEnabled(false);
		assertTrue(preferences.isSendOnlyOnWifi());
		assertFalse(preferences.isTravelMessageEnabled());
		assertTrue(preferences.uploadPreference(ClientPreference.SEND_ONLY_ON_WIFI.name()));

		// sign-out wipes the local values; fetching them again brings back only what was uploaded
		ClientPreferences.clearPreferences();
		assertFalse(ClientPreferences.getInstance().isSendOnlyOnWifi());
		Recorder fetched = new Recorder();
		new GetClientPreferenceThread(app, fetched, new GetClientPreferenceParam()).run();
		assertEquals(RequestMsg.MSG_WHAT_OK, fetched.messages.get(0).what);
		assertTrue(ClientPreferences.getInstance().isSendOnlyOnWifi());
		assertTrue(ClientPreferences.getInstance().isTravelMessageEnabled());

		server.stop();
		assertFalse(ClientPreferences.getInstance().uploadPreference(ClientPreference.TRAVEL_MESSAGE.name()));
	}
}
