/*
 * Posts topics through ShareActivity against the test server, then asks the server for the wall to
 * see what arrived. Each test first signs in a new account whose email carries System.nanoTime.
 * Sending happens after the screen finishes, so tests wait until SendTopicManager's pending topics
 * are null before checking. The friend test creates a story as Ann and picks Bob on
 * SelectWithActivity. It then hands that screen's result back to the share screen and signs in as
 * Bob to read the topic from his stream.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.GetStoriesParam;
import com.melmelia.sgl.request.MutateStoryParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.share.SelectWithActivity;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.soldalor.common.data.IfriendId;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 7: a written topic, alone or with a friend and into a story, is shared to the server; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class Job07PostTopicTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// nanoTime makes each test register a new email, not one an earlier test on the same
		// server already took.
		Screens.signIn("Gil", "gil" + System.nanoTime() + "@example.org");
	}

	/** The topic on my wall as the server has it that passes the test, or null. */
	private static TopicMessageObject onMyWall(Predicate<TopicMessageObject> test) throws Exception {
		// Asks for the newest wall messages. The result is then read from the wall list cache, not
		// from the reply itself.
		GetMyMessageParam param = RequestFactory.createRequestParam(GetMyMessageParam.class);
		param.mGetType = RequestParam.MsgGetType.GET_NEW;
		param.mIsWall = true;
		Screens.request(param);
		// The wall cache key is built from my id, so the lookup reads the list of the account
		// signed in by setUp.
		for (Object o : ListCacheManager.getInstance().getList(
				ListCacheManager.wallCacheKey(PengYouQuanManager.getInstance().getMyId()), false).mList) {
			// Topics flagged mIsLocal are passed over, so a match must be one not marked local;
			// the first match is returned.
			if (test.test((TopicMessageObject) o) && !((TopicMessageObject) o).mIsLocal) {
				return (TopicMessageObject) o;
			}
		}
		return null;
	}

	private static boolean onMyWall(String text) throws Exception {
		return onMyWall(topic -> text.equals(topic.mTopicContent)) != null;
	}

	@Test
	public void sharedTextTopicReachesTheServer() throws Exception {
		ShareActivity activity = start(ShareActivity.class);
		((EditText) view(activity, R.id.et_content)).setText("a day at the lake");
		click(activity, R.id.btn_right);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Sharing finishes the screen at once. The test then polls until getTopicMessages is null,
		// the same value the empty-topic test sees when nothing was queued.
		waitUntil("the topic sent", () -> SendTopicManager.getInstance().getTopicMessages() == null);
		assertTrue(onMyWall("a day at the lake"));
	}

	@Test
	public void photoTopicReachesTheServer() throws Exception {
		Screens.sdCard();
		// sdCard runs first so that the temporary image path can be written; a 40 by 30 JPEG there
		// is what BOOL_MSG_USE_TEMP_ICON tells the share screen to use.
		Screens.writeJpeg(AppUtil.getTmpImagePath(), 40, 30);
		// as the photo editors hand a taken or picked photo on
		ShareActivity activity = start(ShareActivity.class, new Intent().putExtra("BOOL_MSG_USE_TEMP_ICON", true));
		click(activity, R.id.btn_right);
		assertTrue(activity.isFinishing());
		waitUntil("the photo sent", () -> SendTopicManager.getInstance().getTopicMessages() == null);
		// A photo topic carries no text, so it is found by a non-null mImageId.
		assertNotNull(onMyWall(topic -> topic.mImageId != null));
	}

	@Test
	public void emptyTopicIsNotShared() throws Exception {
		ShareActivity activity = start(ShareActivity.class);
		// With no text and no photo, the tap is refused. The screen stays open, the empty warning
		// toasts and nothing is queued.
		click(activity, R.id.btn_right);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.empty_warning), ShadowToast.getTextOfLatestToast());
		assertEquals(null, SendTopicManager.getInstance().getTopicMessages());
	}

	@Test
	public void emojiDeleteRemovesATypedKeycapWhole() throws Exception {
		ShareActivity activity = start(ShareActivity.class);
		EditText content = view(activity, R.id.et_content);
		content.setText("room 1\u20E3");
		content.setSelection(content.length());
		GridView firstPage = Screens.find(view(activity, R.id.emoji_keyborad), GridView.class);
		// the page's last cell is the delete button
		firstPage.performItemClick(null, firstPage.getAdapter().getCount() - 1, 0);
		// One delete removes both chars of the keycap, leaving "room " with its trailing space.
		assertEquals("room ", content.getText().toString());
	}

	@Test
	public void topicWithAFriendIntoAStoryReachesTheFriend() throws Exception {
		TwoFriends friends = new TwoFriends();
		Screens.login(friends.ann);
		MutateStoryParam create = RequestFactory.createRequestParam(MutateStoryParam.class);
		create.mStoryName = "Summer";
		// Creates the story Summer as Ann. The reply's mAttachment is the new StoryObject, whose
		// id the final check compares.
		StoryObject summer = (StoryObject) ((RequestThread.RequestResult) Screens.request(create).obj).mAttachment;
		GetStoriesParam stories = RequestFactory.createRequestParam(GetStoriesParam.class);
		stories.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		// Loads Ann's stories from the server before the share screen opens, so Summer is there to
		// pick.
		Screens.request(stories);

		ShareActivity share = start(ShareActivity.class);
		((EditText) view(share, R.id.et_content)).setText("picnic");

		// with whom: Bob, picked on the friends screen the share screen opens
		click(share, R.id.btn_with);
		// The intent that btn_with started is kept, because the result below must be delivered for
		// that same request.
		Intent toWith = nextStarted(share);
		SelectWithActivity with = start(SelectWithActivity.class, toWith);
		ListView friendsList = view(with, R.id.with_list_view);
		int bob = rowOf(friendsList, friends.bobId);
		assertTrue("Bob among the friends", bob >= 0);
		assertTrue(friendsList.performItemClick(friendsList.getAdapter().getView(bob, null, friendsList), bob, 0));
		click(with, R.id.btn_right);
		assertTrue(with.isFinishing());
		// The two screens were started on their own, so the test hands SelectWithActivity's result
		// code and intent to the share screen itself.
		shadowOf(share).receiveResult(toWith, shadowOf(with).getResultCode(), shadowOf(with).getResultIntent());

		// into the story, picked from the story list
		click(share, R.id.iv_story_book);
		ListView storyList = view(share, R.id.story_list_view);
		Screens.pickStory(storyList, "Summer");
		assertEquals("Summer", ((TextView) view(share, R.id.tv_story_name)).getText().toString());

		click(share, R.id.btn_right);
		assertTrue(share.isFinishing());
		waitUntil("the topic sent", () -> SendTopicManager.getInstance().getTopicMessages() == null);

		// Signs in as Bob to read the topic from his stream. It should carry Summer's id and
		// exactly one with-friend, Bob.
		Screens.login(friends.bob);
		TopicMessageObject seen = TwoFriends.inStream("picnic");
		assertNotNull("in Bob's stream", seen);
		assertEquals(summer.mId, seen.mStoryObject.mId);
		assertEquals(1, seen.mWithIFriends.size());
		assertEquals(friends.bobId, seen.mWithIFriends.get(0).getId());
	}

	@Test
	public void friendPickedAgainIsNamedAgain() throws Exception {
		TwoFriends friends = new TwoFriends();
		Screens.login(friends.ann);
		SelectWithActivity with = start(SelectWithActivity.class);
		ListView friendsList = view(with, R.id.with_list_view);
		int bob = rowOf(friendsList, friends.bobId);
		assertTrue("Bob among the friends", bob >= 0);
		// picked, unpicked (the names line hides), then picked again
		for (int tap = 0; tap < 3; tap++) {
			assertTrue(friendsList.performItemClick(friendsList.getAdapter().getView(bob, null, friendsList), bob, 0));
		}
		TextView names = view(with, R.id.selected_with_friends);
		assertEquals(View.VISIBLE, names.getVisibility());
		assertEquals("Bob", names.getText().toString());
	}

	/** The row of the friends list that holds the friend with this id, or -1. */
	private static int rowOf(ListView friendsList, IfriendId id) {
		// Only rows whose item is an IFriendData are compared, so other rows are skipped, and the
		// first row with the id wins.
		for (int i = 0; i < friendsList.getAdapter().getCount(); i++) {
			Object item = friendsList.getAdapter().getItem(i);
			if (item instanceof PengYouQuanManager.IFriendData
					&& id.equals(((PengYouQuanManager.IFriendData) item).mNameCard.getId())) {
				return i;
			}
		}
		// Returns -1 when no row holds the id, which both callers assert against.
		return -1;
	}
}
