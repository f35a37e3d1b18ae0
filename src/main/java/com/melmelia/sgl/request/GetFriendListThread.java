/*
 * Fetches one user's friend list and caches it under that user's friend-list key. Each name card
 * is wrapped in an IFriendData, and the response's is-friend flag is stored alongside the list.
 * The base class's helpers then report success or a network error.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.GetFriendListRequest;
import com.soldalor.common.api.user.GetFriendListResponse;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;

import java.io.IOException;
import java.util.List;

public class GetFriendListThread extends RequestThread {

	public GetFriendListThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 37);
	}

	@Override
	public void run() {
		obtainMessage();
		GetFriendListParam param = (GetFriendListParam) getParam();
		GetFriendListRequest req = new GetFriendListRequest(param.mIFriendId);
		try {
			GetFriendListResponse resp = (GetFriendListResponse) HttpClientManager
					.getReceiveClient().execute(req);
			List<NameCard> friends = resp.getFriends();
			// mIFriendId must be non-null, because getId is called on it here after the request
			// has already succeeded.
			String cacheKey = ListCacheManager.friendListCacheKey(param.mIFriendId.getId());
			ListCacheObject obj = ListCacheManager.getInstance().getList(
					cacheKey, false);
			// The cached list is replaced, not merged, so a null or empty friends list leaves it
			// empty.
			obj.mList.clear();
			if (friends != null && !friends.isEmpty()) {
				for (NameCard friend : friends) {
					IFriendData data = new IFriendData();
					data.mNameCard = friend;
					obj.mList.add(data);
				}
			}
			// The friend flag lives on the cache object, so it is saved together with the list by
			// putList.
			obj.mIsFriend = resp.isFriend();
			ListCacheManager.getInstance().putList(cacheKey, obj);
			sendOKMessage();
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		} 
	}

	@Override
	public void executeResult() {
	}
}
