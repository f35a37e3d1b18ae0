/*
 * Collects message mutations (delete, favorite on or off, story change) into one list for
 * MessageManageThread to send in a single request. It also keeps the message or story objects that
 * the thread needs afterwards. The list is created on the first mutation, so getMutation returns
 * null until something has been queued.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.mutation.message.AddFavoriteMutation;
import com.soldalor.common.data.mutation.message.BaseMessageMutation;
import com.soldalor.common.data.mutation.message.DeleteMessageMutation;
import com.soldalor.common.data.mutation.message.RemoveFavoriteMutation;
import com.soldalor.common.data.mutation.message.UpdateMessageStoryMutation;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;

import java.util.ArrayList;
import java.util.List;

public class MessageManageParam extends RequestParam {

	/**
	 * Stays null until addMutation runs; cleanMutations empties it but keeps the same list object.
	 */
	private List<BaseMessageMutation> mMutations;
	public TopicMessageObject mTmo = null;
	public StoryObject mStoryObject = null;

	public MessageManageParam() {

	}

	private void addMutation(BaseMessageMutation mutation) {
		if (mMutations == null) {
			mMutations = new ArrayList<BaseMessageMutation>();
		}
		mMutations.add(mutation);
	}

	public void cleanMutations() {
		if (mMutations == null) {
			return;
		}

		mMutations.clear();
	}

	/**
	 * Also records tmo so the thread can adjust the post count and the story cache after the
	 * delete succeeds; a later call replaces the stored object.
	 */
	public void deleteMessage(MessageId id, TopicMessageObject tmo) {
		DeleteMessageMutation deleteMessageMutation = new DeleteMessageMutation(id);
		addMutation(deleteMessageMutation);
		// delete用到的参数
		mTmo = tmo;
	}

	public List<BaseMessageMutation> getMutation() {
		return mMutations;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return MessageManageThread.class;
	}

	public void setFavorite(MessageId id, boolean isFavorite) {
		if (isFavorite) {
			addMutation(new AddFavoriteMutation(id));
		} else {
			addMutation(new RemoveFavoriteMutation(id));
		}
	}

	/**
	 * A null story still queues a mutation, carrying a null StoryId; the story object is kept so
	 * the thread can return it as the result.
	 */
	public void updateMessageStory(MessageId id, StoryObject story) {
		mStoryObject = story;
		if (mStoryObject != null) {
			addMutation(new UpdateMessageStoryMutation(id, mStoryObject.mId));
		} else {
			addMutation(new UpdateMessageStoryMutation(id, (StoryId) null));
		}
	}
}
