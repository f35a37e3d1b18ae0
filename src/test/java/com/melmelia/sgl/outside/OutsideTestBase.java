package com.melmelia.sgl.outside;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melmelia.sgl.activity.SplashActivity;
import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.request.HttpClientManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Points the app, through its one setting (-Dsgl.server), at the local API server of stubs/server,
 * which also answers for the outside hosts (sign-in, music, maps, update).
 */
abstract class OutsideTestBase {

	protected LocalApiServer server;

	@Before
	public void startServer() throws Exception {
		server = LocalApiServer.start(0);
		System.setProperty("sgl.server", server.getBaseUrl());
		HttpClientManager.init(RuntimeEnvironment.getApplication());
		// host lists kept from an earlier test's server would point elsewhere
		HttpClientManager.setHostUrls(RuntimeEnvironment.getApplication(),
				Collections.singletonList(server.getBaseUrl()));
		// screens other than the splash send the user back to it unless it ran in this process
		Field created = SplashActivity.class.getDeclaredField("created");
		created.setAccessible(true);
		created.set(null, true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
