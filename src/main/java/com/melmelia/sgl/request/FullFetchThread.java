/*
 * Performs the full account fetch. One request returns the owner's name card, the friend list,
 * stories, a counter and the last change-event sync id, and run stores each of these in the friend
 * manager, the list cache or shared preferences before it signals success and broadcasts a finish
 * intent. The request runs in a loop, and each failed attempt reports a network error. The loop
 * ends on success, on an ApiException, when the user is not signed in, or when an exception comes
 * after the response has arrived.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.FullFetchRequest;
import com.soldalor.common.api.user.FullFetchResponse;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StoryObject;

import java.util.List;

public class FullFetchThread extends RequestThread {

	public FullFetchThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 11);
	}

	@Override
	public void run() {
		FullFetchRequest req = new FullFetchRequest();
		boolean bOK = false;
		// obtainMessage is called again on each pass, so every retry starts with a fresh message
		// before it reports.
		while (false == bOK) {
			obtainMessage();
			try {
				FullFetchResponse resp = (FullFetchResponse) HttpClientManager
						.getReceiveClient().execute(req);
				// This is set as soon as the response arrives, so an exception thrown while its
				// contents are being stored still reports an error, and the loop then ends without
				// a retry.
				bOK = true;

				// save my NameCard
				NameCard nc = resp.getOwnerNameCard();
				PengYouQuanManager.getInstance().setMyNameCard(nc);

				// save my ifriend list
				PengYouQuanManager.getInstance().resetFriends(
						resp.getNameCards());

				// mark full fetched status
				YouquApplication.getInstance().markFullFetched();

				// save my stories
				List<Story> stories = resp.getStories();
				String cacheKey = ListCacheManager
						.storyListCacheKey(PengYouQuanManager.getInstance()
								.getMyId());
				ListCacheObject obj = ListCacheManager.getInstance().getList(
						cacheKey, false);
				// The cached story list is emptied before it is refilled, so a response with null
				// or no stories leaves an empty cached list, not stale entries.
				obj.mList.clear();
				if (stories != null && !stories.isEmpty()) {
					List smos = Lists
							.newArrayListWithExpectedSize(stories.size());
					for (Story item : stories) {
						StoryObject sobj = StoryObject.fill(item, null);
						if (sobj != null) {
							smos.add(sobj);
						}
					}
					obj.addHead(smos);
				}
				ListCacheManager.getInstance().putList(cacheKey, obj);

				// my counter
				IfriendCounter counter = resp.getIfriendCounter();
				// The counter is stored only when its id string matches getMyId, so a counter for
				// any other user is ignored.
				if (counter != null && counter.getId() != null) {
					if (counter.getId().getId()
							.equals(PengYouQuanManager.getInstance().getMyId())) {
						PengYouQuanManager.getInstance().setCounter(counter);
					}
				}

				// save last changed event sync id
				MessageId syncId = resp.getLastChangeEventSyncId();
				// The sync id is written only when the response carries one; otherwise the
				// previously saved STR_SYNC_ID stays in place.
				if (syncId != null) {
					SharedPreferences pref = AppPreferences
							.getPreferences(YouquApplication.getInstance());
					SharedPreferences.Editor edit = pref.edit();
					edit.putString("STR_SYNC_ID",
							syncId.getId());
					edit.commit();
				}

				sendOKMessage();
				Intent broad = new Intent(
						"BROADCAST_FULL_FETCH_FINISH");
				mContext.sendBroadcast(broad);
			} catch (Exception e) {
				sendNetErrMessage(e);
				// A signed-out user or an API error stops the loop. Any other failure while signed
				// in waits ten seconds and tries again, and an interrupted sleep just cuts the
				// wait short.
				if (!YouquApplication.getInstance().isSignedIn()) {
					bOK = true;
				} else if (e instanceof ApiException) {
					bOK = true;
				} else {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e1) {
					}
				}
			}
		}
	}

	@Override
	public void executeResult() {
	}

}
