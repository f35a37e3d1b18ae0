/*
 * Sends every queued message mutation in one MessageManageRequest, then walks the list to pick the
 * reply code and do local follow-up work. For a delete, it lowers the post count unless the
 * message was generated. If that message belongs to a story and is not a batch story message, it
 * also removes the message from the story in the list cache and broadcasts the story change. An
 * API or I/O failure skips all of this and reports a network error instead.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.MessageManageRequest;
import com.soldalor.common.data.mutation.message.AddFavoriteMutation;
import com.soldalor.common.data.mutation.message.BaseMessageMutation;
import com.soldalor.common.data.mutation.message.DeleteMessageMutation;
import com.soldalor.common.data.mutation.message.RemoveFavoriteMutation;
import com.soldalor.common.data.mutation.message.UpdateMessageStoryMutation;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;

import java.io.IOException;
import java.util.List;

public class MessageManageThread extends RequestThread {
	public MessageManageThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 15);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		Message msg = obtainMessage();
		MessageManageParam msgParam = (MessageManageParam) getParam();
		List<BaseMessageMutation> mutations = msgParam.getMutation();
		MessageManageRequest req = new MessageManageRequest(mutations);

		try {
			HttpClientManager.getReceiveClient().execute(req);
			// msg.what is overwritten for each mutation, so with several mutations the last
			// recognised type decides the reply code; a null or empty list leaves it unset.
			if (mutations != null && !mutations.isEmpty()) {
				for (BaseMessageMutation mutation : mutations) {
					String text = "mutation=" + mutation;
					if (mutation instanceof AddFavoriteMutation) {
						// 点赞成功
						msg.what = RequestMsg.MSG_WHAT_ADD_FAVORITE_OK;
					} else if (mutation instanceof RemoveFavoriteMutation) {
						// 取消点赞
						msg.what = RequestMsg.MSG_WHAT_REMOVE_FAVORITE_OK;

					} else if (mutation instanceof DeleteMessageMutation) {
						// 删除
						if (msgParam.mTmo != null) {
							if (!msgParam.mTmo.isGeneratedMessage()) {
								PengYouQuanManager.getInstance().decrementPosts();
							}
							// 同时删除所属周期的信息
							if (msgParam.mTmo.mStoryObject != null
									&& msgParam.mTmo.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE) {
								// The returned story is attached to the broadcast only when it is
								// non-null, but the broadcast is sent either way.
								StoryObject so = ListCacheManager.getInstance().removeTopicFromStory(
										null, msgParam.mTmo.mStoryObject.mId);
								Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
								if (so != null) {
									intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", so);
								}
								YouquApplication.getInstance().sendBroadcast(intent);
							}
						}
						msg.what = RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK;
					} else if (mutation instanceof UpdateMessageStoryMutation) {
						msg.what = RequestMsg.MSG_WHAT_UPDATE_MESSAGE_STORY_OK;
						// Hands back the story object given to updateMessageStory, which may be
						// null.
						mResult.mAttachment = msgParam.mStoryObject;
					}
				}
			}
			sendMessage();
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
