/*
 * Asks the server whether a phone number belongs to a user, turns the answer into one of three
 * handler messages, and records the outcome as a boolean preference. Before the request it runs
 * InitThread inline if HttpClientManager has no clients, and it ignores any failure from that
 * step. The parameter's invitation code decides which request constructor is used, and its resend
 * flag is copied onto the request.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.CheckIfriendRequest;
import com.soldalor.common.api.user.CheckIfriendResponse;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.manager.AppPreferences;

import java.io.IOException;

public class CheckIFriendThread extends RequestThread {

	public CheckIFriendThread(Context context, Handler handler, RequestParam param) {
		
		super(context, handler, param, 1);
	}

	@Override
	public void executeResult() {
		
	}

	@Override
	public void run() {

		Message message = super.obtainMessage();
		
		try {
			// run() is called directly, so initialisation happens on this thread and finishes
			// before the request is built. Exceptions are swallowed and the request is still
			// attempted.
			if (HttpClientManager.isEmpty()) {
				InitThread initThread = new InitThread(this.mContext, null, null);
				initThread.run();
			}
		} catch (Exception e) {
			
		}

		CheckIFriendParam param = (CheckIFriendParam) super.getParam();
		String phoneNumber = param.getPhoneNumber();
		String invitationCode = param.getInvitationCode();

		PhoneNumber phone = new PhoneNumber(phoneNumber);
		CheckIfriendRequest checkIfriendRequest = null;
		// A null code means a plain check. After check(phone) or check(phone, resend) the code is
		// always null.
		if (invitationCode == null) {
			checkIfriendRequest = new CheckIfriendRequest(phone);
		} else {
			checkIfriendRequest = new CheckIfriendRequest(phone, invitationCode);
		}
		checkIfriendRequest.setResend(param.isResent());

		try {
			CheckIfriendResponse checkIfriendResponse = (CheckIfriendResponse) HttpClientManager
					.getReceiveClient().execute(checkIfriendRequest);
			String deviceVericationCodeReceived = checkIfriendResponse.getDeviceVerificationCode();

			SharedPreferences pref = null;
			// Invitation required is tested first, so it wins even if the response also reports an
			// existing user. This branch and the new-user branch both pass the device verification
			// code in the message data and record the user as not existing.
			if (checkIfriendResponse.isInvitationRequired()) {
				message.what = RequestMsg.MSG_WHAT_NEED_INVITATION_CODE;
				
				Bundle data = new Bundle();
				data.putString("BUNDLE_MSG_DEVICE_VERIFYCODE", deviceVericationCodeReceived);
				message.setData(data);
				
				pref = AppPreferences.getPreferences(this.mContext);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("BOOL_EXIST_USER", false);
				editor.commit();
				
			} else if (checkIfriendResponse.isExistingUser()) {
				// Existing users get no data bundle, only the flag set to true.
				message.what = RequestMsg.MSG_WHAT_SIGN_IN;
				
				pref = AppPreferences.getPreferences(this.mContext);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("BOOL_EXIST_USER", true);
				editor.commit();
				
			} else {
				message.what = RequestMsg.MSG_WHAT_NEW;

				Bundle data = new Bundle();
				data.putString("BUNDLE_MSG_DEVICE_VERIFYCODE", deviceVericationCodeReceived);
				message.setData(data);
				
				pref = AppPreferences.getPreferences(this.mContext);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("BOOL_EXIST_USER", false);
				editor.commit();
			}
			
			// The message sent is the one obtained at the start of run, with its what and data
			// filled in above.
			super.sendMessage();

		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
