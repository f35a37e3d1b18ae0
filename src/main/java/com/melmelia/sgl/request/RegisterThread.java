/*
 * Registers a new account on a background thread and reports the outcome to the handler. It makes
 * sure the HTTP client exists, builds a device profile whose key is RSA-encrypted for the request,
 * and sends the name card, encrypted password and optional photo and cover image as one multipart
 * request. It then stores the returned name card, stories, device id and session, caches the
 * uploaded images and binds any vendor account. The first welcome message in the sync response
 * becomes the result attachment, sent as MSG_WHAT_OK. API and I/O failures go through
 * sendNetErrMessage.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.message.MyMessageSyncResponse;
import com.soldalor.common.api.user.RegistrationRequest;
import com.soldalor.common.api.user.RegistrationResponse;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.WelcomeMessage;
import com.soldalor.common.util.Md5Util;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.FileUtil;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class RegisterThread extends RequestThread {
	public RegisterThread(Context context, Handler handler, RequestParam param) {
		// Type 3 is put in arg2 of every message this thread sends, so the handler can tell which
		// request answered.
		super(context, handler, param, 3);
	}

	@Override
	public void run() {
		// Must come before any send: sendMessage and its callers do nothing while no message has
		// been obtained, which is also the case when the handler is null.
		this.obtainMessage();
		try {
            // Initialization runs on this thread when no client exists yet. Any failure is
            // swallowed and registration continues anyway.
            if (HttpClientManager.isEmpty()) {
                new InitThread(mContext, null, null).run();
            }
		} catch (Exception e) {
		}
		DeviceProfile deviceProfile = null;
		byte[] plainKey = null;
		try {
			deviceProfile = HttpClientManager.createDeviceProfile();
			// The plain key is kept so it can be put back after the request. Until then the
			// profile holds the encrypted bytes.
			plainKey = deviceProfile.getEncrytionKey();
			// the key is sent RSA-encrypted and restored to plain text afterwards
			deviceProfile.setEncrytionKey(HttpClientManager.sRsaEncrypter.encrypt(plainKey));

            // Local caches and friend state are cleared before the request is sent, so they are
            // already empty even if registration then fails.
            YouquApplication.getInstance().clearCachesQuick();
            PengYouQuanManager.getInstance().clear();
			RegisterParam param = (RegisterParam) this.getParam();

			// Photo and cover are given different time values, for example 1000 and 1001, so the
			// two moves never share a time argument.
			long time = System.currentTimeMillis();
			if (param.mPhotoFileName != null) {
				param.mPhotoFileName = AppUtil.getSendImagePathMove(param.mPhotoFileName, time);
			}
			if (param.mCoverFileName != null) {
				param.mCoverFileName = AppUtil.getSendImagePathMove(param.mCoverFileName, time + 1);
			}

			MultipartEntity entity = HttpClientWrapper.createMultipartEntity();
			RegistrationRequest register = RegistrationRequest.registerWithoutValidation(param.mNameCard, deviceProfile);
			register.setPassword(HttpClientManager.sRsaEncrypter.encrypt(param.mPassword));
			if (param.mVendorAccount != null) {
				register.setVendorAccount(param.mVendorAccount);
			}

			// A part and its MD5 are added only when the file exists, and the MD5 is added only
			// when it can be computed. A missing file therefore drops both without any error.
			if(param.mPhotoFileName != null) {
			    File file = new File(param.mPhotoFileName);
			    if(file.exists()) {
			       FileBody body = new FileBody(file);
                   entity.addPart("photo", body);
                   String md5 = Md5Util.md5(file);
                   if(md5 != null) {
                       register.setPhotoMd5(md5);
                   }
			    }

			}
			if(param.mCoverFileName != null) {
                File file = new File(param.mCoverFileName);
                if(file.exists()) {
                   FileBody body = new FileBody(file);
                   entity.addPart("coverImage", body);
                   String md5 = Md5Util.md5(file);
                   if(md5 != null) {
                       register.setCoverImageMd5(md5);
                   }
                }

            }


			// The request itself travels as UTF-8 JSON in the "apiRequest" part, next to any file
			// parts.
			StringBody string = new StringBody(HttpClientManager.sGson.toJson(register), Charset.forName("UTF-8"));
			entity.addPart("apiRequest", string);
			RegistrationResponse registrationResponse = (RegistrationResponse) HttpClientManager.getUpdateNameCardClient().execute(
					ApiServiceMeta.REGISTER3, entity);
			NameCard my = registrationResponse.getNameCard();
			PengYouQuanManager.getInstance().setMyNameCard(my);
			// The start time is taken after the response arrives. Friends are reset to null and
			// the state is marked as fully fetched.
			PengYouQuanManager.getInstance().setStartTimestamp(System.currentTimeMillis());
			PengYouQuanManager.getInstance().resetFriends(null);
			YouquApplication.getInstance().markFullFetched();

			// Stories without an id, or ones that StoryObject.fill turns into null, are skipped.
			List<Story> stories = registrationResponse.getStories();
			if (stories != null && !stories.isEmpty()) {
				for (Story story : stories) {
					if (story.getId() != null) {
						StoryObject s = StoryObject.fill(story, null);
						if (s != null) {
							ListCacheManager.getInstance().addStory(s);
						}
					}
				}
			}
			// save device data
			deviceProfile.setId(registrationResponse.getDeviceId());
			// Server ids and the plain key are written back before saving, so the stored profile
			// holds the unencrypted key.
			deviceProfile.setIfriendId(my.getId());
			deviceProfile.setSessionId(registrationResponse.getSessionId());
			deviceProfile.setEncrytionKey(plainKey);
			HttpClientManager.saveDeviceProfile();

			// An uploaded image is cached under the id the server assigned, and only when the
			// server returned one.
			if (param.mPhotoFileName != null) {
				String photoId = my.getPhotoId() != null ? my.getPhotoId().getId() : null;
				if (photoId != null) {
				    AppUtil.cacheImageTb2(photoId, param.mPhotoFileName);
				}
			}
			if (param.mCoverFileName != null) {
				String coverImageId = my.getCoverImageId() != null ? my.getCoverImageId().getId() : null;
				if (coverImageId != null) {
				    AppUtil.cacheImageTb3(coverImageId, param.mCoverFileName);
				}

			}

			// For a name card that has a photo URL, the image already in the CHAT_ID_3RD_PARTY
			// cache is copied to the PHOTO_TB1 path and then moved to PHOTO_TB2. The cache file is
			// gone afterwards.
			if(param.mNameCard.getPhotoUrl() != null) {
				String photoId = my.getPhotoId() != null ? my.getPhotoId().getId() : null;
				if(photoId != null) {
					URL url = new URL(param.mNameCard.getPhotoUrl());
					String photoThumb = RemoteItemManager.resolveCacheDir("CHAT_ID_3RD_PARTY");
			        photoThumb += RemoteItemManager.buildCachePath(url);
			        if(photoId != null && photoThumb != null) {
			        	FileUtil.copyFile(photoThumb, RemoteImageView.buildLocalUrl(ImageType.PHOTO_TB1,
					    		photoId));

			        	FileUtil.moveFile(photoThumb, RemoteImageView.buildLocalUrl(ImageType.PHOTO_TB2,
					    		photoId));
			        }
				}

			}


			// set vendor account bind
			if (param.mVendorAccount != null && param.mVendorAccount.getVendor() != null) {
				// The vendor is matched by enum name. Only SINA, QQ and RENREN trigger a session
				// step; any other vendor is left untouched.
				String vendor = param.mVendorAccount.getVendor().name();
				if(vendor.equals(Vendor.SINA.name())) {
				    SinaSession.getInstance().login();
				}
				else if(vendor.equals(Vendor.QQ.name())) {
				    WeiboAuthManager.getInstance().markLoggedIn();
				} else if (vendor.equals(Vendor.RENREN.name())){
					RenrenSession.getInstance().login();
				}

			}
			MyMessageSyncResponse syncResponse = registrationResponse.getMyMessageSyncResponse();
			List<MessageDetail> details = syncResponse.getMessageDetails();
			TopicMessageObject welcomeMessage = null;
			// The loop stops at the first WelcomeMessage, so later ones are ignored. The
			// attachment stays null when there is none.
			if (details != null && !details.isEmpty()) {
				for (MessageDetail detail : details) {
					if (detail.getTopicMessage() instanceof WelcomeMessage) {
						welcomeMessage = TopicMessageObject.fill(detail, AppUtil.indexById(syncResponse.getNameCards()),
								AppUtil.indexById(syncResponse.getWeiboUsers()),
								AppUtil.indexById(syncResponse.getStories()), AppUtil.indexById(syncResponse.getPois()),
								null);
						break;
					}
				}
			}
			mResult.mAttachment = welcomeMessage;
			sendEmptyMessage(RequestMsg.MSG_WHAT_OK);
		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		} finally {
		    // This runs on every exit once a profile exists, so the profile never keeps the
		    // encrypted key after this method.
		    if(deviceProfile != null)
		        deviceProfile.setEncrytionKey(plainKey);
		}
	}

	@Override
	public void executeResult() {
	}
}
