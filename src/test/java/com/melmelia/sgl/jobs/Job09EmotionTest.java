/*
 * Checks that emotions picked from the emotion menus on four screens reach the server. react opens
 * a row's emotion menu, picks an emotion and waits for the send queue to empty. emotionsOn asks
 * the server for a topic's detail and returns the emotions cached from it. Bob reacts from his
 * stream and from Ann's wall, including a repeat pick that queues nothing. Ann then reacts on her
 * own wall and on a topic she posts into a new story, and only picks out each sender's emotion per
 * topic for the final checks.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.jobs.TwoFriends.row;
import static com.melmelia.sgl.screens.Screens.idle;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.MutateStoryParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.melmelia.sgl.request.TopicDetailParam;
import com.melmelia.sgl.screens.Screens;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.NameCard;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 9: emotions sent from the emotion menus of the stream, a friend's wall, my wall and a story wall. */
@RunWith(RobolectricTestRunner.class)
public class Job09EmotionTest {

	@Rule public final Screens.Server server = new Screens.Server();
	private TwoFriends friends;

	@Before
	public void setUp() throws Exception {
		friends = new TwoFriends();
	}

	/** Taps the like button of the row showing this text, then the emotion in the screen's menu. */
	private static void react(Activity activity, ListView list, String text, int emotionId) throws Exception {
		// The wait covers the list loading from the server, since row returns null until a row
		// shows the text.
		waitUntil("the topic " + text, () -> row(list, text) != null);
		assertTrue(row(list, text).findViewById(R.id.ll_like).performClick());
		idle();
		// The menu is looked up on the activity, not in the row, so the one emotion menu the
		// screen holds is used.
		View menu = view(activity, R.id.emvEmotion);
		assertTrue(menu.findViewById(emotionId).performClick());
		idle();
		// Returns only after SendReplyManager has no entries left, so the emotion is sent before
		// the caller goes on.
		waitUntil("the emotion sent", () -> SendReplyManager.getInstance().getSortedEntries() == null);
	}

	/** The emotions the server has on the topic, as its detail loads them. */
	private static List<EmotionObject> emotionsOn(TopicMessageObject topic) throws Exception {
		// Runs a topic detail request for the topic's id through Screens.request, then reads
		// mEmotions from the reply cache under that topic's key.
		TopicDetailParam detail = RequestFactory.createRequestParam(TopicDetailParam.class);
		detail.mTopicMsgId = topic.mTopicMessageId;
		Screens.request(detail);
		return ListCacheManager.getInstance().getList(
				ListCacheManager.topicReplyCacheKey(topic.mTopicMessageId.getId()), false).mEmotions;
	}

	@Test
	public void emotionsFromTheStreamAndTheWallsReachTheServer() throws Exception {
		TopicMessageObject first = friends.annPosts("first");
		TopicMessageObject second = friends.annPosts("second");

		// Bob likes Ann's first topic from his stream
		StreamActivity stream = start(StreamActivity.class);
		// The stream's list is the first child of friend_stream_container, cast to ListView.
		react(stream, (ListView) ((android.view.ViewGroup) stream.findViewById(R.id.friend_stream_container)).getChildAt(0),
				"first", R.id.iv_like);
		stream.finish();

		// and finds her second topic cool on her wall
		IFriendWallActivity wall = start(IFriendWallActivity.class,
				new Intent().putExtra("SERIAL_MSG_NAMECARD", new NameCard(friends.annId, "Ann")));
		react(wall, view(wall, R.id.ulv_list), "second", R.id.iv_cool);
		// the emotion already on the topic only closes the menu
		assertTrue(row(view(wall, R.id.ulv_list), "second").findViewById(R.id.ll_like).performClick());
		idle();
		assertTrue(view(wall, R.id.emvEmotion).findViewById(R.id.iv_cool).performClick());
		assertNull(SendReplyManager.getInstance().getSortedEntries());
		wall.finish();

		// Ann is sad about her own first topic on her wall, and laughs at a topic in her story
		Screens.login(friends.ann);
		MyWallActivity mine = start(MyWallActivity.class);
		react(mine, view(mine, R.id.ulv_list), "first", R.id.iv_sad);
		mine.finish();

		// Creates the story with a MutateStoryParam request. The StoryObject comes back as the
		// attachment of the RequestResult in the Message's obj, after what is checked to be
		// MSG_WHAT_OK.
		MutateStoryParam create = RequestFactory.createRequestParam(MutateStoryParam.class);
		create.mStoryName = "Trip";
		android.os.Message created = Screens.request(create);
		assertEquals(RequestMsg.MSG_WHAT_OK, created.what);
		StoryObject story = (StoryObject) ((RequestThread.RequestResult) created.obj).mAttachment;
		// The story topic is sent by calling run on SendTopicThread directly on this thread, with
		// null as its second argument, so getResult can be read as soon as run returns.
		SendTopicParam inStory = new SendTopicParam();
		inStory.mTimestamp = System.currentTimeMillis();
		inStory.mWallOwner = friends.annId;
		inStory.mContent = "on the road";
		inStory.mStoryObject = story;
		SendTopicThread send = new SendTopicThread(RuntimeEnvironment.getApplication(), null, inStory);
		send.run();
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, send.getResult());
		StoryWallActivity storyWall = start(StoryWallActivity.class,
				new Intent().putExtra("SERIAL_MSG_STORY_OGJECT", story));
		react(storyWall, view(storyWall, R.id.ulv_list), "on the road", R.id.iv_laugh);
		storyWall.finish();

		// Each check asks the server afresh. The topic named first is checked per sender, which
		// tells Bob's like and Ann's sad apart on the same topic.
		assertEquals(EmotionMessage.Type.LIKE, only(emotionsOn(first), friends.bobId.getId()));
		assertEquals(EmotionMessage.Type.COOL, only(emotionsOn(second), friends.bobId.getId()));
		assertEquals(EmotionMessage.Type.SAD, only(emotionsOn(first), friends.annId.getId()));
		// The story topic is looked up by its text to get its id.
		TopicMessageObject road = TwoFriends.inStream("on the road");
		assertEquals(EmotionMessage.Type.LAUGH, only(emotionsOn(road), friends.annId.getId()));
	}

	/**
	 * Returns the type of the last emotion whose name card id equals senderId, or null if none
	 * matches, and skips emotions without a name card. For [Bob LIKE, Ann SAD] and Ann's id it
	 * returns SAD; if Bob had LIKE then COOL, his result would be COOL.
	 */
	private static EmotionMessage.Type only(List<EmotionObject> emotions, String senderId) {
		EmotionMessage.Type type = null;
		for (EmotionObject e : emotions) {
			if (e.mNameCard != null && senderId.equals(e.mNameCard.getId().getId())) {
				type = e.mType;
			}
		}
		return type;
	}
}
