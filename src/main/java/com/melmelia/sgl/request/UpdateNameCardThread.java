/*
 * Sends the user's edited name card to the server as a multipart upload, with optional photo and
 * cover image files alongside a JSON request. run copies the picked images, fills a NameCard from
 * the param, adds each image part with its MD5 to the request, then serializes the request into
 * the apiRequest part and posts it. On success the returned card becomes the stored own card, the
 * uploaded images are cached under the ids the server assigned, an OK message is posted and a
 * name-card-changed broadcast is sent. An API or IO failure posts a network error instead.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.user.UpdateNameCardRequest;
import com.soldalor.common.api.user.UpdateNameCardResponse;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.util.Md5Util;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.entity.mime.MultipartEntity;

public class UpdateNameCardThread extends RequestThread{
	public UpdateNameCardThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 9);
	}

	@Override
	public void executeResult() {
	}

	@Override
	public void run() {
		obtainMessage();	
		UpdateNameCardParam ucParam = (UpdateNameCardParam) getParam();
		
		long currentTime = System.currentTimeMillis();
		if (ucParam.mPhotoFileName != null) {
			ucParam.mPhotoFileName = AppUtil.getSendImagePathCopy(ucParam.mPhotoFileName, currentTime);
		}
		if (ucParam.mCoverFileName != null) {
			// The cover copy is given currentTime + 1, so the two copies made in one run are
			// passed different timestamps.
			ucParam.mCoverFileName = AppUtil.getSendImagePathCopy(ucParam.mCoverFileName, currentTime + 1);
		}
		
		MultipartEntity multipartEntity = HttpClientWrapper.createMultipartEntity(); 
		// The id is left null, and gender, description and the other fields below are set even
		// when they are null.
		NameCard namecardData = new NameCard(null, ucParam.name);
		if(ucParam.phoneNumber != null){
			namecardData.setPhoneNumber(new PhoneNumber(ucParam.phoneNumber));
		}	
		namecardData.setGender(ucParam.gender);
		namecardData.setDescription(ucParam.description);
		namecardData.setCompany(ucParam.company);		
		namecardData.setSchool(ucParam.school);
		namecardData.setHobby(ucParam.hobby);
		namecardData.setBirthdate(ucParam.birthdate);
		namecardData.setCoverImageId(ucParam.coverImageId);
		UpdateNameCardRequest request = new UpdateNameCardRequest(namecardData);
		
		try {
			if (ucParam.mPhotoFileName != null) {
				File file = new File(ucParam.mPhotoFileName);
				// A path whose file is missing is skipped silently: no part and no MD5 are added,
				// and the upload still goes ahead with the text fields.
				if (file.exists()) {
					multipartEntity.addPart("photo", new FileBody(file));
					String md5 = Md5Util.md5(file);
					if (md5 != null) {
						request.setPhotoMd5(md5);
					}
				}
			}
			if (ucParam.mCoverFileName != null) {
				File file = new File(ucParam.mCoverFileName);
				if (file.exists()) {
					multipartEntity.addPart("coverImage", new FileBody(file));
					String md5 = Md5Util.md5(file);
					if (md5 != null) {
						request.setCoverImageMd5(md5);
					}
				}
			}		
			// Serialized only after the MD5 setters above have run, so the hashes travel inside
			// the JSON part.
			String requestJson = HttpClientManager.sGson.toJson(request);		
			multipartEntity.addPart("apiRequest", new StringBody(requestJson, Charset.forName("UTF-8")));
			UpdateNameCardResponse response = (UpdateNameCardResponse) HttpClientManager.getUpdateNameCardClient().execute(ApiServiceMeta.UPDATE_NAMECARD3, multipartEntity);
			NameCard card = response.getNameCard();
			PengYouQuanManager.getInstance().setMyNameCard(card);
			
			// Caching is keyed on the server's photo id, so nothing is cached when the returned
			// card carries no id, even though a file was sent.
			if (ucParam.mPhotoFileName != null) {
				String photoId = null;
				if (card.getPhotoId() != null) {
					photoId = card.getPhotoId().getId();
				}
				if (photoId != null) {
					AppUtil.cacheImageTb2(photoId, ucParam.mPhotoFileName);
				}
			}
			if (ucParam.mCoverFileName != null) {
				String coverId = null;
				if (card.getCoverImageId() != null) {
					coverId = card.getCoverImageId().getId();
				}
				if (coverId != null) {
					AppUtil.cacheImageTb3(coverId, ucParam.mCoverFileName);
				}
			}
			
			sendEmptyMessage(RequestMsg.MSG_WHAT_OK);
			Intent intent = new Intent("BROADCAST_MY_NAMECARD_CHANGED");
			YouquApplication.getInstance().sendBroadcast(intent);
		} catch (final ApiException e) {
			sendNetErrMessage(e);
		} catch (final IOException e) {
			sendNetErrMessage(e);
		}
	}
}
