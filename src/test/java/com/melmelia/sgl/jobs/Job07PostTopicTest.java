package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: writing a topic and sharing it puts it on the server; an empty topic is refused. */
@RunWith(RobolectricTestRunner.class)
public class Job07PostTopicTest {

	private LocalApiServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.signIn("Gil", "gil" + System.nanoTime() + "@example.org");
	}

	@After
	public void tearDown() {
		Screens.stopServer(server);
	}

	/** The texts of the topics on my wall as the server has them. */
	private static boolean onMyWall(String text) throws Exception {
		GetMyMessageParam param = RequestFactory.createRequestParam(GetMyMessageParam.class);
		param.mGetType = RequestParam.MsgGetType.GET_NEW;
		param.mIsWall = true;
		Screens.request(param);
		for (Object o : ListCacheManager.getInstance().getList(
				ListCacheManager.wallCacheKey(PengYouQuanManager.getInstance().getMyId()), false).mList) {
			TopicMessageObject topic = (TopicMessageObject) o;
			if (text.equals(topic.mTopicContent) && !topic.mIsLocal) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void sharedTextTopicReachesTheServer() throws Exception {
		ShareActivity activity = start(ShareActivity.class);
		((EditText) view(activity, R.id.et_content)).setText("a day at the lake");
		click(activity, R.id.btn_right);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
		waitUntil("the topic sent", () -> SendTopicManager.getInstance().getTopicMessages() == null);
		assertTrue(onMyWall("a day at the lake"));
	}

	@Test
	public void emptyTopicIsNotShared() throws Exception {
		ShareActivity activity = start(ShareActivity.class);
		click(activity, R.id.btn_right);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.empty_warning), ShadowToast.getTextOfLatestToast());
		assertEquals(null, SendTopicManager.getInstance().getTopicMessages());
	}
}
