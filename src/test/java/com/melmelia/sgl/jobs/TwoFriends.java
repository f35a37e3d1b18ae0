package com.melmelia.sgl.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.melmelia.sgl.screens.Screens;
import com.soldalor.common.data.IfriendId;

import org.robolectric.RuntimeEnvironment;

/** Ann and Bob, friends on the local server, made through the app's own request threads. */
final class TwoFriends {

	final String ann = "ann" + System.nanoTime() + "@example.org";
	final String bob = "bob" + System.nanoTime() + "@example.org";
	final IfriendId annId;
	final IfriendId bobId;

	/** Registers both and makes them friends; Bob stays signed in. */
	TwoFriends() throws Exception {
		Screens.signIn("Bob", bob);
		bobId = PengYouQuanManager.getInstance().getMyNameCard().getId();
		Screens.signIn("Ann", ann);
		annId = PengYouQuanManager.getInstance().getMyNameCard().getId();
		Screens.makeFriends(bobId, bob);
	}

	private static long lastTimestamp;

	/** The signed-in user posts a text topic on their wall through the app's send thread. */
	static void post(String text) {
		SendTopicParam topic = new SendTopicParam();
		// strictly increasing, as the app's own batches make them, so the order of topics is fixed
		topic.mTimestamp = lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
		topic.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
		topic.mContent = text;
		SendTopicThread thread = new SendTopicThread(RuntimeEnvironment.getApplication(), null, topic);
		thread.run();
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, thread.getResult());
	}

	/** The topic with this text as the signed-in user's stream loads it from the server, or null. */
	static TopicMessageObject inStream(String text) throws Exception {
		GetMyMessageParam param = RequestFactory.createRequestParam(GetMyMessageParam.class);
		param.mGetType = RequestParam.MsgGetType.GET_NEW;
		Screens.request(param);
		for (Object o : ListCacheManager.getInstance().getList(ListCacheManager.streamFriendCacheKey(), false).mList) {
			if (text.equals(((TopicMessageObject) o).mTopicContent)) {
				return (TopicMessageObject) o;
			}
		}
		return null;
	}

	/** Ann posts the topic; Bob signs in again; returns the topic as Bob's stream shows it. */
	TopicMessageObject annPosts(String text) throws Exception {
		Screens.login(ann);
		post(text);
		Screens.login(bob);
		TopicMessageObject topic = inStream(text);
		assertNotNull(text, topic);
		return topic;
	}

	/** The row showing the topic with this text and its like button, laid out as the list would, or null. */
	static View row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView content = row == null ? null : (TextView) row.findViewById(R.id.tv_topic_content);
			if (content != null && text.contentEquals(content.getText()) && row.findViewById(R.id.ll_like) != null) {
				return row;
			}
		}
		return null;
	}
}
