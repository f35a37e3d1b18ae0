/*
 * Checks that a topic stays queued when sending it fails. setUp calls SendTopicManager.reset and
 * nulls the static instances of the managers, their database classes and the list cache. The test
 * then points the app at a port with nothing listening and enqueues a topic. It polls the
 * application's broadcasts until a second status-change broadcast appears or twenty seconds pass.
 * Then it checks the broadcast order and what remains in the queue.
 */
package com.melmelia.sgl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.SendTopicParam;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A queued topic goes to the send worker, which reports a failed send back while no server answers. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicManagerTest {

	@Before
	public void setUp() throws Exception {
		// singletons left by earlier tests in this JVM belong to another application
		SendTopicManager.reset();
		// Each static instance field is nulled, so these singletons are built again against this
		// test's application the first time they are used.
		for (Class<?> c : new Class<?>[] { SendTopicManager.class, PengYouQuanManager.class,
				PengYouQuanDatabase.class, SglDatabaseHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// ListCacheManager keeps its singleton in a field named sInstance, not instance, so it is
		// cleared on its own.
		Field lists = ListCacheManager.class.getDeclaredField("sInstance");
		lists.setAccessible(true);
		lists.set(null, null);
	}

	@After
	public void tearDown() {
		SendTopicManager.reset();
	}

	/**
	 * Collects, in order, the action of every broadcast the application has sent so far; it is
	 * called again on each poll because the list grows while the worker reports.
	 */
	private static List<String> actions(Application app) {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	@Test
	public void failedSendIsReportedAndTopicStaysQueued() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int port;
		// Binding to port 0 gets a free port from the system; closing the socket at once leaves no
		// listener on it, so connections to that port are refused.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		// The app reads its server address from sgl.server, so the address is set before
		// HttpClientManager.init runs on the application.
		System.setProperty("sgl.server", "http://127.0.0.1:" + port);
		HttpClientManager.init(app);
		PengYouQuanManager.getInstance().setMyNameCard(new NameCard(new IfriendId("me1"), "我"));

		SendTopicParam param = RequestFactory.createRequestParam(SendTopicParam.class);
		// The timestamp 1000 becomes the queued message's id, which is checked below as the string
		// "1000".
		param.mTimestamp = 1000L;
		param.mContent = "hello";
		assertTrue(SendTopicManager.getInstance().enqueue(param));

		// sending starts, fails, and the worker says so: two status changes, no topic sent
		long deadline = System.currentTimeMillis() + 20000;
		// indexOf and lastIndexOf return the same position while there are zero broadcasts of this
		// action (both -1) or one (both at its position); they differ only once a second one
		// arrives.
		while (System.currentTimeMillis() < deadline
				&& actions(app).lastIndexOf("BROADCAST_SENDING_STATUS_CHANGED")
						== actions(app).indexOf("BROADCAST_SENDING_STATUS_CHANGED")) {
			Thread.sleep(100);
		}
		List<String> actions = actions(app);
		assertTrue(actions.contains("BROADCAST_TOPIC_SENDING"));
		assertTrue(actions.indexOf("BROADCAST_SENDING_STATUS_CHANGED")
				< actions.lastIndexOf("BROADCAST_SENDING_STATUS_CHANGED"));
		assertFalse(actions.contains("BROADCAST_TOPIC_SENT"));
		// Once the failed attempt is over, no message counts as being sent.
		assertNull(SendTopicManager.getInstance().getCurrentMessageId());
		// still waiting to be sent again, shown as a local topic
		assertEquals(1, SendTopicManager.getInstance().getTopicMessages().size());
		assertEquals("1000", SendTopicManager.getInstance().getTopicMessages().get(0).mTopicMessageId.getId());
		assertTrue(SendTopicManager.getInstance().getTopicMessages().get(0).mIsLocal);
	}
}
