package com.melmelia.sgl.server;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.request.InitThread;
import com.melmelia.sgl.request.LoginParam;
import com.melmelia.sgl.request.LoginThread;
import com.melmelia.sgl.request.RegisterParam;
import com.melmelia.sgl.request.RegisterThread;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.service.LongConnectionService;
import com.soldalor.common.data.NameCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app's own request threads, in-process, against the local API server of stubs/server,
 * reached through the app's one setting (-Dsgl.server).
 */
public abstract class LocalServerTestBase {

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

	protected LocalApiServer server;
	protected Recorder lastHandler;
	protected Application app;

	@Before
	public void setUp() throws Exception {
		server = LocalApiServer.start(0);
		System.setProperty("sgl.server", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
		// the app's own start-up of its managers (HttpClientManager, storage dirs, sessions) on a
		// device whose storage is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LongConnectionService.initialize(true);
		// as the app does on start (SplashActivity); HttpClientManager keeps its hosts across tests
		new InitThread(app, null, null).run();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs a request thread, then its executeResult as BaseRequestActivityHandler does on its message. */
	protected <T extends RequestThread> T runThread(Class<T> cls, Object param) throws Exception {
		lastHandler = new Recorder();
		T thread = cls.getConstructor(android.content.Context.class, Handler.class,
				com.melmelia.sgl.request.RequestParam.class).newInstance(app, lastHandler, param);
		thread.run();
		thread.executeResult();
		return thread;
	}

	/** Runs a request thread and returns the last message it sent. */
	protected Message run(Class<? extends RequestThread> cls, Object param) throws Exception {
		runThread(cls, param);
		return lastHandler.last();
	}

	protected Message register(String name, String email, String password) throws Exception {
		RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
		param.mNameCard = new NameCard(name, null);
		param.mNameCard.setEmail(email);
		param.mNameCard.setGender("F");
		param.mPassword = password;
		return run(RegisterThread.class, param);
	}

	protected Message login(String account, String password) throws Exception {
		LoginParam param = RequestFactory.createRequestParam(LoginParam.class);
		param.login(86, account, password);
		return run(LoginThread.class, param);
	}

}
