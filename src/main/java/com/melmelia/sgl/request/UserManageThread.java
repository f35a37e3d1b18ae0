/*
 * Sends the batched user mutations to the server in one request and then applies each one's effect
 * to the local friend, suggestion and wall caches. Server replies are matched to mutations by
 * sequence id, and invites change local friendship only when the reply says the two users became
 * friends. The message what starts as OK and may be replaced by a bind or unbind vendor code, and
 * a friend-list-changed broadcast goes out when any mutation altered the friend list. On any
 * exception, each vendor account the batch tried to bind has its session logged out before the
 * network error is posted.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.common.collect.Maps;
import com.soldalor.common.api.user.UserManageRequest;
import com.soldalor.common.api.user.UserManageResponse;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;
import com.soldalor.common.data.mutation.BaseMutationResponse;
import com.soldalor.common.data.mutation.user.AcceptInvitationMutation;
import com.soldalor.common.data.mutation.user.AddIgnoreMutation;
import com.soldalor.common.data.mutation.user.BaseUserMutation;
import com.soldalor.common.data.mutation.user.BecomeFriendsMutationResponse;
import com.soldalor.common.data.mutation.user.BindVendorAccountMutation;
import com.soldalor.common.data.mutation.user.InviteIfriendMutation;
import com.soldalor.common.data.mutation.user.InviteUserMutation;
import com.soldalor.common.data.mutation.user.RemoveUserMutation;
import com.soldalor.common.data.mutation.user.UnbindVendorAccountMutation;
import com.soldalor.common.data.mutation.user.UpdateNameCardMutation;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.view.WallCoverHeaderView.Status;

import java.util.List;
import java.util.Map;

public class UserManageThread extends RequestThread {
	public UserManageThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 14);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		// The message is taken here so each mutation branch below can change its what code before
		// sendMessage posts it.
		Message message = obtainMessage();
		message.what = RequestMsg.MSG_WHAT_OK;
		UserManageParam uParam = (UserManageParam) getParam();
		List<BaseUserMutation> mutations = uParam.getMutations();
		UserManageRequest request = new UserManageRequest(mutations);
		try {
			// The request is sent even when the list is null or empty; in that case no local state
			// changes and the plain OK message goes out.
			UserManageResponse response = (UserManageResponse) HttpClientManager.getReceiveClient().execute(request);
			if (mutations == null || mutations.isEmpty()) {
				sendMessage();
				return;
			}
			boolean myFriendListChanged = false;
			List<BaseMutationResponse> mutationResponses = response.getMutationResponses();
			// Stays null when the server returns no replies, which sends every invite down its
			// no-reply path.
			Map<Long, BaseMutationResponse> responseMap = null;
			if (mutationResponses != null && !mutationResponses.isEmpty()) {
				responseMap = Maps.newHashMapWithExpectedSize(mutationResponses.size());
				for (BaseMutationResponse baseMutationResponse : mutationResponses) {
					// A later reply with a repeated sequence id replaces the earlier one in the
					// map.
					responseMap.put(baseMutationResponse.getSequenceId(), baseMutationResponse);
				}				
			}
			for (BaseUserMutation mutation : mutations) {
				String message1 = "mutation=" + mutation;
				// Set when the invite's reply made the two users friends; otherwise the invite is
				// treated as still pending.
				boolean b = false;
				if (mutation instanceof InviteIfriendMutation) {
					if (responseMap != null) {					
						BaseMutationResponse item = responseMap.get(mutation.getSequenceId());
						if (item instanceof BecomeFriendsMutationResponse) {
							BecomeFriendsMutationResponse becomFriend = (BecomeFriendsMutationResponse) item;
							NameCard ifriend = becomFriend.getNameCard();
							if (ifriend != null) {
								myFriendListChanged = true;
								b = true;
								// Becoming friends puts the card in the both-sides circle, drops
								// the user from all three suggestion lists and marks their wall
								// cache entry as a friend.
								PengYouQuanManager.getInstance().addFriendToCircle(CircleId.CIRCLE_BOTH.getId(), ifriend);	
								PengYouQuanManager.getInstance().removeSuggestion(ifriend.getId().getId());
								PengYouQuanManager.getInstance().removeHiddenSuggestion(ifriend.getId().getId());	
								PengYouQuanManager.getInstance().removeDismissedSuggestion(ifriend.getId().getId());
								ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(ifriend.getId().getId()), false);
								cacheObj.mStatus = Status.MY_FRIEND;
								ListCacheManager.getInstance().putList(ListCacheManager.wallCacheKey(ifriend.getId().getId()), cacheObj);
							}
						}
					}
					// Covers no reply map, no reply for this sequence id, a reply of another type,
					// or a reply without a name card: in each case the wall shows the invite as
					// waiting.
					if (b == false) {
						InviteIfriendMutation inviteIfriendMutation = (InviteIfriendMutation) mutation;
						ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(inviteIfriendMutation.getIfriendId().getId()), false);
						cacheObj.mStatus = Status.WAITING;
						ListCacheManager.getInstance().putList(ListCacheManager.wallCacheKey(inviteIfriendMutation.getIfriendId().getId()), cacheObj);						
					}
				} else if (mutation instanceof InviteUserMutation) {
					if (responseMap != null) {					
						BaseMutationResponse item = responseMap.get(mutation.getSequenceId());
						// Unlike an invite to a known user, an external invite with no friends
						// reply changes nothing locally.
						if (item instanceof BecomeFriendsMutationResponse) {
							BecomeFriendsMutationResponse becomFriend = (BecomeFriendsMutationResponse) item;
							NameCard ifriend = becomFriend.getNameCard();
							if (ifriend != null) {
								myFriendListChanged = true;
								PengYouQuanManager.getInstance().addFriendToCircle(CircleId.CIRCLE_BOTH.getId(), ifriend);	
								PengYouQuanManager.getInstance().removeSuggestion(ifriend.getId().getId());
								PengYouQuanManager.getInstance().removeHiddenSuggestion(ifriend.getId().getId());	
								PengYouQuanManager.getInstance().removeDismissedSuggestion(ifriend.getId().getId());
								ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(ifriend.getId().getId()), false);
								cacheObj.mStatus = Status.MY_FRIEND;
								ListCacheManager.getInstance().putList(ListCacheManager.wallCacheKey(ifriend.getId().getId()), cacheObj);
							}
						}				
					}
				} else if (mutation instanceof RemoveUserMutation) {
					RemoveUserMutation remove = (RemoveUserMutation) mutation;
					IfriendId friendId = remove.getIfriendId();
					if (friendId != null) {
						myFriendListChanged = true;
						// Only the local friend entry is removed; the removed user's wall cache
						// status is left as it was.
						PengYouQuanManager.getInstance().removeFriend(friendId.getId());					
					}
				} else if (mutation instanceof AcceptInvitationMutation) {
					AcceptInvitationMutation accpet = (AcceptInvitationMutation) mutation;
					// The invitor's card must already be cached; if it is not, the accept changes
					// nothing locally and does not set the friend list flag.
					NameCard ifriend = PengYouQuanManager.getInstance().getCachedNameCard(accpet.getInvitor().getId());
					if (ifriend != null) {
						myFriendListChanged = true;
						PengYouQuanManager.getInstance().addFriendToCircle(CircleId.CIRCLE_BOTH.getId(), ifriend);						
						PengYouQuanManager.getInstance().removeSuggestion(ifriend.getId().getId());
						PengYouQuanManager.getInstance().removeHiddenSuggestion(ifriend.getId().getId());
						PengYouQuanManager.getInstance().removeDismissedSuggestion(ifriend.getId().getId());
						ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(ifriend.getId().getId()), false);
						cacheObj.mStatus = Status.MY_FRIEND;
						ListCacheManager.getInstance().putList(ListCacheManager.wallCacheKey(ifriend.getId().getId()), cacheObj);
					}
				} else if (mutation instanceof AddIgnoreMutation) {
					AddIgnoreMutation ignoreMutation = (AddIgnoreMutation) mutation;
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(ignoreMutation.getIfriendId().getId()), false);
					// Ignoring marks the user's wall as needing an invite again; the friend list
					// flag is not set.
					cacheObj.mStatus = Status.NEED_INVITE;
					ListCacheManager.getInstance().putList(ListCacheManager.wallCacheKey(ignoreMutation.getIfriendId().getId()), cacheObj);	
				} else if (mutation instanceof UpdateNameCardMutation) {
					// nothing to do locally
				} else if (mutation instanceof BindVendorAccountMutation) {
					// Vendor codes overwrite what in list order, so with several bind or unbind
					// mutations the last one decides the message.
					message.what = RequestMsg.MSG_WHAT_SET_VENDOR_ACCOUNT_OK;
				} else if (mutation instanceof UnbindVendorAccountMutation) {
					UnbindVendorAccountMutation unbindVendorAccountMutation = (UnbindVendorAccountMutation) mutation;
					Vendor vendor = unbindVendorAccountMutation.getVendor();
					if (vendor == Vendor.SINA) {
						message.what = RequestMsg.MSG_WHAT_DELETE_SINA_ACCOUNT_OK;
					} else if (vendor == Vendor.QQ) {
						message.what = RequestMsg.MSG_WHAT_DELETE_QQ_ACCOUNT_OK;
					}
				}
			}
			// One broadcast per run, however many mutations changed the friend list.
			if (myFriendListChanged) {
				Intent intent = new Intent("BROADCAST_MY_FRIEND_LIST_CHANGED");
				YouquApplication.getInstance().sendBroadcast(intent);
			}

			sendMessage();
		} catch (Exception e) {
			// a failed bind logs the vendor session out again
			if (mutations != null && !mutations.isEmpty()) {
				// Logout is done for each bind in the batch, whether or not that bind caused the
				// failure.
				for (BaseUserMutation mutation : mutations) {
					if (mutation instanceof BindVendorAccountMutation) {
						BindVendorAccountMutation bindAccount = (BindVendorAccountMutation) mutation;
						VendorAccount account = bindAccount.getVendorAccount();
						// Vendors other than these three get no logout.
						if (account.getVendor() == Vendor.SINA) {
							SinaSession.getInstance().logout();
						} else if (account.getVendor() == Vendor.QQ) {
							WeiboAuthManager.getInstance().logout();
						} else if (account.getVendor() == Vendor.RENREN) {
							RenrenSession.getInstance().logout();
						}
					}
				}
			}
			// Posted after the logouts, so the sessions are already cleared when the error message
			// is handled.
			sendNetErrMessage(e);
		}
	}
}
