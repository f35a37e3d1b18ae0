package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.SplashActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.request.HostURLs;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.FakeStreamActivity;
import com.melmelia.sgl.utils.AppUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the first start inits with the server and, signed out, routes to the signed-out stream. */
@RunWith(RobolectricTestRunner.class)
public class Job01StartTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Test
	public void firstStartInitsWithTheServerAndShowsTheSignedOutStream() throws Exception {
		YouquApplication.getInstance().signOut();
		SharedPreferences prefs = AppPreferences.getPreferences(RuntimeEnvironment.getApplication());
		// a first start: no server list yet, so the app must ask the init server for one (stored
		// empty, as HttpClientManager's list outlives a test and the splash loads it from here)
		prefs.edit().putString("STR_SERVER_URLS", AppUtil.serialize(new HostURLs())).commit();

		SplashActivity splash = start(SplashActivity.class);
		Intent next = nextStarted(splash);
		assertEquals(FakeStreamActivity.class.getName(), next.getComponent().getClassName());
		start(FakeStreamActivity.class, next);

		// the init reply's latest client version and server list are kept
		waitUntil("init with the server", () -> prefs.getString("STR_LATEST_CLIENT_VERSION", null) != null);
		assertEquals("2.1.3", prefs.getString("STR_LATEST_CLIENT_VERSION", null));
		assertFalse(HttpClientManager.isEmpty());
		assertEquals(server.getBaseUrl(), HttpClientManager.getCurrentHostUrl());
		// the server's showcase: topics to see before signing in
		waitUntil("the showcase topics",
				() -> !ListCacheManager.getInstance().getList(ListCacheManager.fakeStreamCacheKey(), false).mList.isEmpty());
	}
}
