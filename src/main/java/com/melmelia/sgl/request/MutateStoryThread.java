/*
 * Creates or edits a story by uploading a multipart request made of an optional cover image file
 * plus the JSON-serialized MutateStoryRequest. The story the server returns becomes a StoryObject,
 * which is added to or updated in the list cache, set as the result and broadcast. A missing or
 * unusable story in the reply is handled like an I/O failure and reported as a network error.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.message.MutateStoryRequest;
import com.soldalor.common.api.message.MutateStoryResponse;
import com.soldalor.common.data.Story;
import com.soldalor.common.util.Md5Util;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MutateStoryThread extends RequestThread {
	public MutateStoryThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 40);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		obtainMessage();
		MutateStoryParam msgParam = (MutateStoryParam) getParam();
		MultipartEntity entity = HttpClientWrapper.createMultipartEntity();

		Story story;
		// With an id, the existing story is edited and renamed; without one, a new story is built
		// from the name alone.
		if (msgParam.mStoryId != null) {
			story = new Story(msgParam.mStoryId);
			story.setName(msgParam.mStoryName);
		} else {
			story = new Story(msgParam.mStoryName);
		}
		story.setCoverImageId(msgParam.mCoverImageId);
		story.setVisibility(msgParam.mVisibility);
		MutateStoryRequest req = new MutateStoryRequest(story);

		try {
			// A path to a file that does not exist is skipped silently, so neither an image part
			// nor a checksum is sent.
			if (msgParam.mCoverFileName != null) {
				File coverImageFile = new File(msgParam.mCoverFileName);
				if (coverImageFile.exists()) {
					FileBody bin = new FileBody(coverImageFile);
					entity.addPart("coverImage", bin);
					String md5Checksum = Md5Util.md5(coverImageFile);
					if (md5Checksum != null) {
						req.setMd5Checksum(md5Checksum);
					}
				}
			}
			// The checksum has to be set before this point, because the request is serialized to
			// JSON here and not touched again.
			String string = HttpClientManager.sGson.toJson(req);
			StringBody stringBody = new StringBody(string, Charset.forName("UTF-8"));
			entity.addPart("apiRequest", stringBody);
			MutateStoryResponse res = (MutateStoryResponse) HttpClientManager.getUpdateNameCardClient()
					.execute(ApiServiceMeta.STORY_MUTATE, entity);

			Story realStory = res.getStory();
			if (realStory != null) {
				// The local cover file is stored in the image cache under the id the server
				// assigned, but only if the server returned one.
				if (msgParam.mCoverFileName != null) {
					String cacheImageId = realStory.getCoverImageId() == null ? null
							: realStory.getCoverImageId().getId();
					if (cacheImageId != null) {
						AppUtil.cacheImageTb15(cacheImageId, msgParam.mCoverFileName);
					}
				}
				// real story ready
				StoryObject so = StoryObject.fill(realStory, null);
				if (so != null) {
					mResult.mAttachment = so;
					// A null mStoryId means this was a new story, so it is added to the cache;
					// otherwise the cached copy is updated.
					if (msgParam.mStoryId == null) {
						ListCacheManager.getInstance().addStory(so);
					} else {
						ListCacheManager.getInstance().updateStory(so);
					}
					sendOKMessage();

					Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
					intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", so);
					YouquApplication.getInstance().sendBroadcast(intent);
					return;
				}

			}
			// Reached when the reply had no story or fill returned null; the catch below turns
			// this into a network error.
			throw new IOException("Story response could not be used");

		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}

	}
}
