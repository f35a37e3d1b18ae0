/*
 * Sends the one mutation held in StoryManageParam to the server and updates the local story cache
 * from the outcome. Stories returned for a creation are converted and added to the cache. A
 * deletion removes the story from the cache and broadcasts its id. The handler gets an OK message
 * on success and a network-error message if the API call or I/O fails.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.StoryManageRequest;
import com.soldalor.common.api.message.StoryManageResponse;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.mutation.BaseMutationResponse;
import com.soldalor.common.data.mutation.story.BaseStoryMutation;
import com.soldalor.common.data.mutation.story.CreateStoriesMutationResponse;
import com.soldalor.common.data.mutation.story.DeleteStoryMutation;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.StoryObject;

import java.io.IOException;
import java.util.List;

public class StoryManageThread extends RequestThread {
	public StoryManageThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 43);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {

		obtainMessage();
		StoryManageParam re = (StoryManageParam) getParam();

		BaseStoryMutation mutation = re.mBaseStoryMutation;
		// With no mutation there is no request to make, so success is reported straight away.
		if (mutation == null) {
			sendOKMessage();
			return;
		}
		// The request carries a list of mutations; this thread always sends exactly one.
		StoryManageRequest request = new StoryManageRequest(Lists.newArrayList(
				new BaseStoryMutation[] { mutation } ));

		try {
			StoryManageResponse response = (StoryManageResponse) HttpClientManager
					.getReceiveClient().execute(request);
			List<BaseMutationResponse> responses = response
					.getMutationResponses();

			if (responses != null && !responses.isEmpty()) {
				for (BaseMutationResponse r : responses) {
					// Only creation responses change the cache here; other response types are
					// ignored.
					if (r instanceof CreateStoriesMutationResponse) {
						CreateStoriesMutationResponse cre = (CreateStoriesMutationResponse) r;
						List<Story> stories = cre.getStories();
						if (stories != null && !stories.isEmpty()) {
							for (Story story : stories) {
								StoryObject obj = StoryObject
										.fill(story, null);
								// Stories that StoryObject.fill cannot convert come back as null
								// and are skipped rather than cached.
								if (obj != null) {
									ListCacheManager.getInstance()
											.addStory(obj);
								}
							}
						}
					}
				}

			}
			
			// This runs only after execute returned without throwing, so the cache entry is
			// removed and the broadcast sent only when the server accepted the delete.
			if(mutation instanceof DeleteStoryMutation){
				StoryId id = re.getDeleteStoryId();
				ListCacheManager.getInstance().removeStory(id);
				Intent intent = new Intent("BROADCAST_STORY_DELETEED");
				intent.putExtra("BROADCAST_MSG_OBJ_STORY_ID", id);
				YouquApplication.getInstance().sendBroadcast(intent);
			}
			

			sendOKMessage();

		} catch (ApiException e) {
			// After a failure no OK message is sent and the cache is left unchanged.
			sendNetErrMessage(e);

		} catch (IOException e) {
			sendNetErrMessage(e);
		}

	}

}
