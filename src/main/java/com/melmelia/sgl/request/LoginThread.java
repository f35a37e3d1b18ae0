/*
 * Runs a login. If the host list is empty it first runs init inline, then sends a login request
 * built for the chosen mode with a newly created device profile, after clearing the app caches and
 * the friend manager. On success it stores the server's data: name card, counters, the completed
 * and persisted device profile, sync ids, friends, the story cache, vendor sessions, recent
 * friends, client preferences and the host list. The login return code then goes to the handler,
 * and network or API errors are reported through sendNetErrMessage.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.api.user.LoginRequest;
import com.soldalor.common.api.user.LoginResponse;
import com.soldalor.common.api.user.LoginReturnCode;
import com.soldalor.common.data.DeviceId;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.service.LongConnectionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginThread extends RequestThread {

	public LoginThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 12);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		obtainMessage();

		try {
			// Calling run directly performs init on this thread, so login waits for it. Failures
			// are swallowed, and login goes on against the current host.
			if (HttpClientManager.isEmpty()) {
				new InitThread(mContext, null, null).run();
			}
		} catch (Exception e) {

		}

		LoginParam param = (LoginParam) getParam();
		final int countryCode = param.getCountryCode();
		final String account = param.getAccount();
		final String password = param.getPassword();
		final String verificationCode = param.getSMSVerificationCode();
		final String deviceVerificationCode = param.getDeviceVerificationCode();
		VendorAccount vendorAccount = param.getVendorAccount();

		// Every login creates a new profile with a new DES key, replacing the cached one before
		// the request is sent.
		DeviceProfile deviceProfile = HttpClientManager.createDeviceProfile();
		LoginRequest request = null;
		if (vendorAccount != null) {
			request = LoginRequest.vendorAccount(vendorAccount, deviceProfile);
		} else {
			if (verificationCode != null && deviceVerificationCode != null) {
				request = LoginRequest.userId(countryCode, account, verificationCode, deviceVerificationCode, password);
			} else {
				request = LoginRequest.userId(countryCode, account, password);
			}
		}
		request.setDeviceProfile(deviceProfile);

		// Cleared before the request, so a failed login leaves the caches and manager empty.
		YouquApplication.getInstance().clearAllCaches();
		PengYouQuanManager.getInstance().clear();
		try {
			LoginResponse response = (LoginResponse) HttpClientManager.getReceiveClient().execute(request);
			LoginReturnCode itm = response.getReturnCode();
			// The handler receives the return code's ordinal, so reordering LoginReturnCode
			// changes the values receivers see. It is sent for failure codes too.
			final int code = itm.ordinal();
			if (itm == LoginReturnCode.SUCCESS) {
				String deviceId = response.getDeviceId().getId();
				NameCard me = response.getOwnerNameCard();
				PengYouQuanManager.getInstance().setMyNameCard(me);
				PengYouQuanManager.getInstance().setStartTimestamp(response.getStartMessageTimestamp());

				// The last sign-in account is updated only for vendor logins: set to the email, or
				// removed when there is none.
				if (vendorAccount != null) {
					SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
					SharedPreferences.Editor editor = prefs.edit();
					if (me.getEmail() != null) {
						editor.putString("STR_LAST_SIGN_IN_ACCOUNT", me.getEmail());
					} else {
						editor.remove("STR_LAST_SIGN_IN_ACCOUNT");
					}

					editor.commit();
				}

				IfriendCounter pc = response.getIfriendCounter();
				// The counter is accepted only if its id matches the own id just set through
				// setMyNameCard.
				if (pc != null && pc.getId() != null && pc.getId().getId().equals(PengYouQuanManager.getInstance().getMyId())) {
					PengYouQuanManager.getInstance().setCounter(pc);
				}

				// The profile is completed before saveDeviceProfile, so the persisted copy and the
				// rebuilt client encrypter carry this login's device id, session id and key.
				deviceProfile.setId(new DeviceId(deviceId));
				deviceProfile.setIfriendId(me.getId());
				deviceProfile.setSessionId(response.getSessionId());

				HttpClientManager.saveDeviceProfile();

				Map<SyncType, MessageId> maps = response.getLatestSyncTypes();
				LongConnectionService.putLastSyncMessageIds(maps);
				if (maps != null) {
					// The CHANGE_EVENT sync id is also kept separately in preferences.
					MessageId messageId = maps.get(SyncType.CHANGE_EVENT);
					if (messageId != null) {
						SharedPreferences prefs = AppPreferences.getPreferences(YouquApplication.getInstance());
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("STR_SYNC_ID", messageId.getId());
						editor.commit();
					}
				}

				List<NameCard> cards = response.getNameCards();
				PengYouQuanManager.getInstance().resetFriends(cards);
				YouquApplication.getInstance().markFullFetched();

				List<Story> list = response.getStories();
				// Replaces the cached story list for the own id. Stories that StoryObject.fill
				// returns null for are dropped, and a null or empty list leaves the cache
				// untouched.
				if (list != null && !list.isEmpty()) {
					List<StoryObject> stores = new ArrayList<StoryObject>();
					for (Story story : list) {
						StoryObject storeObject = StoryObject.fill(story, null);
						if (storeObject != null) {
							stores.add(storeObject);
						}
					}
					String key = ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId());
					ListCacheObject obj = ListCacheManager.getInstance().getList(key, false);
					obj.mList.clear();
					obj.mList.addAll(stores);
					ListCacheManager.getInstance().putList(key, obj);
				}

				Map<Vendor, VendorAccount> accounts = response.getVendorAccounts();
				// Each vendor with an account gets a login and each vendor without one a logout. A
				// null map leaves every session as it was.
				if (accounts != null) {
					VendorAccount account2 = accounts.get(Vendor.SINA);
					if (account2 != null) {
						SinaSession.getInstance().login();
					} else {
						SinaSession.getInstance().logout();
					}
					
					account2 = accounts.get(Vendor.QQ);
					if (account2 != null) {
						WeiboAuthManager.getInstance().markLoggedIn();
					} else {
						WeiboAuthManager.getInstance().logout();
					}
					
					account2 = accounts.get(Vendor.RENREN);
					if (account2 != null) {
						RenrenSession.getInstance().login();
					} else {
						RenrenSession.getInstance().logout();
					}
				}

				List<IfriendId> ids = response.getLatestWithedFriends();
				// Only ids that resolve to friend data after resetFriends are added.
				if (ids != null && !ids.isEmpty()) {
					List<ContentMarker> peers = Lists.newArrayListWithExpectedSize(ids.size());
					for (IfriendId peerId : ids) {
						PengYouQuanManager.IFriendData data = PengYouQuanManager.getInstance().getFriend(peerId.getId());
						if (data != null) {
							peers.add(data);
						}
					}
					PengYouQuanManager.getInstance().addRecentWith(peers);
				}
				Map<String, String> prefs = response.getClientPreference();
				ClientPreferences.getInstance().updatePreferences(prefs);

				List<String> serverList = response.getApiServers();
				// The new host list is applied after all other state, so later requests use its
				// current host.
				if (serverList != null && !serverList.isEmpty()) {
					HttpClientManager.setHostUrls(mContext, serverList);
				}
			}
			sendEmptyMessage(code);
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
