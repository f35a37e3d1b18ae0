/*
 * Drives the app's request threads end to end against the local server for friend invitations,
 * topics with photos, replies and emotions, contact upload and stories. The helpers depend on a
 * fixed order of calls. signUp registers an account and leaves it as the acting user. signIn
 * switches the session between accounts. friends() chains both into a mutual friendship, so later
 * steps can act as either user. Results are read in two ways: run returns the last Handler
 * message, whose what, arg1 and obj carry status, error resource and attachment, while runThread
 * exposes the thread itself, after which inStream and myStory re-fetch and scan ListCacheManager
 * lists by text or name.
 */
package com.melmelia.sgl.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Message;

import com.melmelia.sgl.R;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.GetMyMessageThread;
import com.melmelia.sgl.request.GetStoriesParam;
import com.melmelia.sgl.request.GetStoriesThread;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.MessageManageThread;
import com.melmelia.sgl.request.MutateStoryParam;
import com.melmelia.sgl.request.MutateStoryThread;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.SendReplyThread;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.melmelia.sgl.request.StoryManageParam;
import com.melmelia.sgl.request.StoryManageThread;
import com.melmelia.sgl.request.TopicDetailParam;
import com.melmelia.sgl.request.TopicDetailThread;
import com.melmelia.sgl.request.UploadLocalContactsParam;
import com.melmelia.sgl.request.UploadLocalContactsThread;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.request.UserManageThread;
import com.melmelia.sgl.request.UserSearchParam;
import com.melmelia.sgl.request.UserSearchThread;
import com.melmelia.sgl.screens.AddressBook;
import com.melmelia.sgl.view.RemoteImageView;
import com.soldalor.common.api.user.ContactTypeEntry;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendEntry;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.UserRelationType;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends, topics, replies, emotions, stories and media through the app's threads against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ContentServerTest extends LocalServerTestBase {

	/**
	 * Registers with the shared password "pw", which signIn relies on. It then returns the id the
	 * app now holds as its own name card, since the newly registered account is the one acting
	 * afterwards.
	 */
	private IfriendId signUp(String name, String email) throws Exception {
		assertEquals(RequestMsg.MSG_WHAT_OK, register(name, email, "pw").what);
		return PengYouQuanManager.getInstance().getMyNameCard().getId();
	}

	private void signIn(String email) throws Exception {
		// Login reports a LoginReturnCode ordinal in what rather than a RequestMsg code, so
		// success is checked against 0 here, not against MSG_WHAT_OK.
		assertEquals(0, login(email, "pw").what);
	}

	@SuppressWarnings("unchecked")
	private List<IfriendEntry> search(String keyword) throws Exception {
		UserSearchParam param = new UserSearchParam();
		param.mKeywords = keyword;
		Message message = run(UserSearchThread.class, param);
		assertEquals(RequestMsg.MSG_WHAT_OK, message.what);
		// The matches come back as the attachment of the RequestResult in the message's obj; the
		// cast to a list is unchecked, hence the suppression on the method.
		return (List<IfriendEntry>) ((RequestThread.RequestResult) message.obj).mAttachment;
	}

	private void userManage(UserManageParam param) throws Exception {
		// Invitations and acceptances both go through UserManageThread; only the OK status is
		// checked here, and the changed relation is verified afterwards through search.
		assertEquals(RequestMsg.MSG_WHAT_OK, run(UserManageThread.class, param).what);
	}

	/** The topic with this text as the signed-in user's stream loads it, or null. */
	private TopicMessageObject inStream(String text) throws Exception {
		// Uses runThread because the stream is read afterwards from the friend-stream cache list,
		// not from a message.
		runThread(GetMyMessageThread.class, new GetMyMessageParam());
		for (Object o : ListCacheManager.getInstance().getList(ListCacheManager.streamFriendCacheKey(), false).mList) {
			// Each item is cast to TopicMessageObject and compared on its content, so with
			// duplicate texts the first in list order is returned.
			if (text.equals(((TopicMessageObject) o).mTopicContent)) {
				return (TopicMessageObject) o;
			}
		}
		return null;
	}

	/** My story of this name as the server lists it, or null. */
	private StoryObject myStory(String name) throws Exception {
		GetStoriesParam param = new GetStoriesParam();
		param.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		// The story list cache is keyed by the owner's id, so the id that builds the request must
		// be the one used for the lookup.
		runThread(GetStoriesThread.class, param);
		for (Object o : ListCacheManager.getInstance().getList(
				ListCacheManager.storyListCacheKey(param.mNameCard.getId().getId()), false).mList) {
			// Every call re-fetches, so repeated myStory calls see the server's current counts,
			// which the count checks after moves and deletes depend on.
			if (name.equals(((StoryObject) o).mName)) {
				return (StoryObject) o;
			}
		}
		return null;
	}

	/** Ann and Bob become friends: Bob finds Ann and invites her, Ann accepts. */
	private IfriendId[] friends() throws Exception {
		IfriendId ann = signUp("Ann", "ann@example.org");
		// Bob registers last, so Bob is the acting user for the search and the invitation that
		// follow.
		IfriendId bob = signUp("Bob", "bob@example.org");
		List<IfriendEntry> found = search("ann");
		// Exactly one match, Ann, whose relation REGISTERED shows no link yet before the
		// invitation.
		assertEquals(1, found.size());
		assertEquals(ann, found.get(0).getIfriendId());
		assertEquals(UserRelationType.REGISTERED, found.get(0).getUserRelationType());
		UserManageParam invite = new UserManageParam();
		invite.addIFriend(ann, "hi");
		userManage(invite);

		// Ann must be the acting user to accept, since acceptIFriend answers Bob's pending
		// invitation on behalf of whoever is signed in.
		signIn("ann@example.org");
		UserManageParam accept = new UserManageParam();
		accept.acceptIFriend(bob);
		userManage(accept);
		// After acceptance Ann sees Bob as MUTUAL_FOLLOW. The returned array holds Ann at index 0
		// and Bob at index 1, and Ann stays signed in for the caller.
		assertEquals(UserRelationType.MUTUAL_FOLLOW, search("Bob").get(0).getUserRelationType());
		return new IfriendId[] { ann, bob };
	}

	@Test
	public void friendsPhotoTopicShowsInStreamAndItsImageDownloads() throws Exception {
		IfriendId ann = friends()[0];
		// These bytes are written to a temporary .jpg file; the download at the end must return
		// exactly these bytes.
		byte[] photo = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5, (byte) 0xff, (byte) 0xd9 };
		File file = File.createTempFile("photo", ".jpg");
		Files.write(file.toPath(), photo);
		SendTopicParam topic = new SendTopicParam();
		topic.mTimestamp = System.currentTimeMillis();
		// Ann is still signed in after friends(), so she posts on her own wall.
		topic.mWallOwner = ann;
		topic.mContent = "at the sea";
		topic.mImageFile = file.getPath();
		// Topic sending is checked through getResult on the thread rather than through the last
		// message.
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, runThread(SendTopicThread.class, topic).getResult());

		// Switching to Bob shows that the topic reaches a friend's stream, not just the author's.
		signIn("bob@example.org");
		TopicMessageObject seen = inStream("at the sea");
		assertNotNull("Ann's topic in Bob's stream", seen);
		assertNotNull(seen.mImageId);

		// The ORIGIN image URL is built from the image id the stream returned and fetched over
		// plain HTTP. A 200 status plus byte equality show that the upload stored the file
		// unchanged.
		HttpURLConnection connection = (HttpURLConnection) new URL(RemoteImageView.buildRemoteUrl(
				RemoteImageView.ImageType.ORIGIN, seen.mImageId)).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
	}

	@Test
	public void replyAndEmotionShowInTopicDetailUntilTheTopicIsDeleted() throws Exception {
		IfriendId ann = friends()[0];
		SendTopicParam topic = new SendTopicParam();
		topic.mTimestamp = System.currentTimeMillis();
		topic.mWallOwner = ann;
		topic.mContent = "hello friends";
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, runThread(SendTopicThread.class, topic).getResult());

		signIn("bob@example.org");
		// The topic id taken from Bob's stream identifies Ann's topic for the reply, the emotion,
		// the detail fetch and the delete.
		MessageId id = inStream("hello friends").mTopicMessageId;
		SendReplyParam reply = new SendReplyParam();
		// Both the reply and the emotion name the wall owner Ann and the topic id, and each
		// answers with its own success code.
		reply.reply("nice!", ann, id);
		assertEquals(RequestMsg.MSG_WHAT_MSG_REPLY_OK, runThread(SendReplyThread.class, reply).getResult());
		SendReplyParam emotion = new SendReplyParam();
		emotion.emotion(EmotionMessage.Type.LIKE, ann, id);
		assertEquals(RequestMsg.MSG_WHAT_MSG_REPLY_EMOTION_OK, runThread(SendReplyThread.class, emotion).getResult());

		signIn("ann@example.org");
		TopicDetailParam detail = new TopicDetailParam();
		detail.mTopicMsgId = id;
		// A single detail fetch by Ann, the author, answers REPLY_THREAD_UPDATED_AND_NO_MORE.
		// Replies and emotions then sit in the cache object keyed by the topic id.
		assertEquals(RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED_AND_NO_MORE, run(TopicDetailThread.class, detail).what);
		ListCacheObject<ReplyMessageObject> replies = ListCacheManager.getInstance().getList(
				ListCacheManager.topicReplyCacheKey(id.getId()), false);
		// Replies are kept in mList, and emotions in the separate mEmotions list of the same cache
		// object.
		assertEquals(1, replies.mList.size());
		assertEquals("nice!", replies.mList.get(0).mContent);
		assertEquals(1, replies.mEmotions.size());
		EmotionObject like = replies.mEmotions.get(0);
		assertEquals(EmotionMessage.Type.LIKE, like.mType);

		MessageManageParam delete = new MessageManageParam();
		delete.deleteMessage(id, null);
		assertEquals(RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK, run(MessageManageThread.class, delete).what);
		// Re-running the same detail param after the delete fails as MSG_WHAT_NET_ERR. The
		// server's not-found answer arrives mapped to a string resource id in arg1.
		Message gone = run(TopicDetailThread.class, detail);
		assertEquals(RequestMsg.MSG_WHAT_NET_ERR, gone.what);
		assertEquals(R.string.error_message_not_exist_or_deleted, gone.arg1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void contactUploadFindsTheRegisteredUser() throws Exception {
		IfriendId ann = signUp("Ann", "ann@example.org");
		// Bob registers last and stays signed in, so he is the one uploading the address book.
		signUp("Bob", "bob@example.org");
		// the phone's address book: contact 7 with Ann's e-mail, contact 8 with a number nobody uses
		AddressBook.install(new Object[][] { { 7L, "Ann" }, { 8L, "Dan" } }, new Object[][] { { 8L, "13900000000" } },
				new Object[][] { { 7L, "ann@example.org" } });
		// The thread uploads the installed address book, and the reply attaches a list of
		// ContactTypeEntry objects for the contacts the server matched.
		Message uploaded = run(UploadLocalContactsThread.class, new UploadLocalContactsParam());
		assertEquals(RequestMsg.MSG_WHAT_OK, uploaded.what);
		Map<Long, ContactTypeEntry> byContact = new HashMap<Long, ContactTypeEntry>();
		for (ContactTypeEntry entry : (List<ContactTypeEntry>) ((RequestThread.RequestResult) uploaded.obj).mAttachment) {
			// Entries are indexed by sequence id, which carries the local contact id (7 or 8) from
			// the upload.
			byContact.put(entry.getSequenceId(), entry);
		}
		assertEquals(UserRelationType.REGISTERED, byContact.get(7L).getUserRelationType());
		// The entry's name card resolves to Ann's account id, found through the e-mail stored on
		// contact 7.
		assertEquals(ann, byContact.get(7L).getNameCard().getId());
		// no entry for a contact who is not a user: the client lists it as not registered
		assertFalse(byContact.containsKey(8L));
	}

	/** A story keeps the template it was made from and counts the topics put in, moved to or deleted from it. */
	@Test
	public void storiesKeepTheirTemplateAndCountTheirTopics() throws Exception {
		signUp("Dee", "dee@example.org");
		// A DIARY story with a title, created through createStories as a one-element list.
		Story diary = new Story("Diary");
		diary.setType(Story.Type.DIARY);
		diary.setTitle("Dear diary");
		StoryManageParam create = new StoryManageParam();
		create.createStories(Collections.singletonList(diary));
		assertEquals(RequestMsg.MSG_WHAT_OK, run(StoryManageThread.class, create).what);
		assertEquals(Story.Type.DIARY, myStory("Diary").mType);
		assertEquals("Dear diary", myStory("Diary").mTitle);
		// the mandatory story every account starts with
		assertEquals(Story.Type.MUSIC, myStory("Music").mType);

		SendTopicParam topic = new SendTopicParam();
		topic.mTimestamp = System.currentTimeMillis();
		// The wall is Dee's own, taken from the current name card.
		topic.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
		topic.mContent = "day one";
		// Setting mStoryObject files the topic under Diary, which takes its count from 0 to 1.
		topic.mStoryObject = myStory("Diary");
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, runThread(SendTopicThread.class, topic).getResult());
		assertEquals(1, myStory("Diary").mCount);
		MessageManageParam move = new MessageManageParam();
		// updateMessageStory moves the topic, found by its stream id, to Music. Only the counts
		// are checked, not the message: Diary drops to 0 and Music rises to 1.
		move.updateMessageStory(inStream("day one").mTopicMessageId, myStory("Music"));
		run(MessageManageThread.class, move);
		assertEquals(0, myStory("Diary").mCount);
		assertEquals(1, myStory("Music").mCount);
		MessageManageParam delete = new MessageManageParam();
		// The topic is looked up in the stream again for its id. Deleting it takes Music's count
		// back to 0, so a delete also decrements the story that holds the topic.
		delete.deleteMessage(inStream("day one").mTopicMessageId, null);
		assertEquals(RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK, run(MessageManageThread.class, delete).what);
		assertEquals(0, myStory("Music").mCount);
	}

	@Test
	public void storyIsCreatedRenamedAndDeleted() throws Exception {
		signUp("Cid", "cid@example.org");
		// A MutateStoryParam with only a name creates a story; the same param type with mStoryId
		// set renames that story.
		MutateStoryParam create = new MutateStoryParam();
		create.mStoryName = "Summer";
		Message created = run(MutateStoryThread.class, create);
		assertEquals(RequestMsg.MSG_WHAT_OK, created.what);
		// The created story comes back as the attachment, and its id drives the rename and the
		// delete.
		StoryObject story = (StoryObject) ((RequestThread.RequestResult) created.obj).mAttachment;
		assertNotNull(story.mId);

		MutateStoryParam rename = new MutateStoryParam();
		rename.mStoryId = story.mId;
		rename.mStoryName = "Summer 2026";
		Message renamed = run(MutateStoryThread.class, rename);
		assertEquals(RequestMsg.MSG_WHAT_OK, renamed.what);
		assertEquals("Summer 2026", ((StoryObject) ((RequestThread.RequestResult) renamed.obj).mAttachment).mName);

		StoryManageParam delete = new StoryManageParam();
		delete.deleteStory(story.mId);
		assertEquals(RequestMsg.MSG_WHAT_OK, run(StoryManageThread.class, delete).what);
		// The rename param is reused after the delete. Its id no longer exists, so the thread
		// reports MSG_WHAT_NET_ERR with error_invalid_story_id in arg1.
		Message again = run(MutateStoryThread.class, rename);
		assertEquals(RequestMsg.MSG_WHAT_NET_ERR, again.what);
		assertEquals(R.string.error_invalid_story_id, again.arg1);
	}
}
