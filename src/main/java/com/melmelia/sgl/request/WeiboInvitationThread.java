/*
 * Sends the invitation for the param's users and applies each returned name card to local state.
 * Each card is added to the CIRCLE_BOTH circle and removed from the normal, hidden and dismissed
 * suggestion lists. Its wall cache status is then set to MY_FRIEND. One friend-list broadcast
 * follows the loop. MSG_WHAT_OK is sent even when no cards come back, and executeResult has
 * nothing to do.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.WeiboInvitationRequest;
import com.soldalor.common.api.user.WeiboInvitationResponse;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.view.WallCoverHeaderView.Status;

import java.io.IOException;
import java.util.List;

public class WeiboInvitationThread extends RequestThread {

	public WeiboInvitationThread(Context context, Handler uiHandler,
			RequestParam param) {
		super(context, uiHandler, param, 16);
	}

	@Override
	public void run() {
		Message msg = obtainMessage();

		WeiboInvitationParam param = (WeiboInvitationParam) getParam();
		WeiboInvitationRequest request = new WeiboInvitationRequest(
				param.getWeiboUserList());

		try {
			WeiboInvitationResponse response = (WeiboInvitationResponse) HttpClientManager
					.getReceiveClient().execute(request);
			List<NameCard> nameCards = response.getNameCards();
			// With no cards, nothing local changes and no broadcast is sent, but the OK message
			// still follows.
			if (nameCards != null && !nameCards.isEmpty()) {
				for (NameCard nameCard : nameCards) {
					PengYouQuanManager.getInstance().addFriendToCircle(
							CircleId.CIRCLE_BOTH.getId(), nameCard);
					PengYouQuanManager.getInstance().removeSuggestion(
							nameCard.getId().getId());
					PengYouQuanManager.getInstance().removeHiddenSuggestion(
							nameCard.getId().getId());
					PengYouQuanManager.getInstance().removeDismissedSuggestion(
							nameCard.getId().getId());

					// Reads the friend's wall entry without forcing it, changes its status, and
					// writes it back under the same key so the change is stored.
					ListCacheObject cacheObject = ListCacheManager.getInstance()
							.getList(ListCacheManager.wallCacheKey(nameCard
									.getId().getId()), false);
					cacheObject.mStatus = Status.MY_FRIEND;
					ListCacheManager.getInstance().putList(
							ListCacheManager.wallCacheKey(nameCard.getId()
									.getId()), cacheObject);
				}
				// Sent once after every card is applied, not once per card.
				Intent intent = new Intent(
						"BROADCAST_MY_FRIEND_LIST_CHANGED");
				YouquApplication.getInstance().sendBroadcast(intent);
			}
			msg.what = RequestMsg.MSG_WHAT_OK;
			sendMessage();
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
