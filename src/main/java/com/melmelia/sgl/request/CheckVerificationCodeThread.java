/*
 * Sends the phone number and both verification codes to the server. A match is reported as
 * MSG_WHAT_OK, a mismatch as MSG_WHAT_VERIFICATION_CODE_ERROR, and an API or I/O failure as a
 * network error. Like CheckIFriendThread, it first runs InitThread inline when no HTTP client is
 * set up and ignores errors from that step.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.CheckVerificationCodeRequest;
import com.soldalor.common.api.user.CheckVerificationCodeResponse;
import com.soldalor.common.data.PhoneNumber;

import java.io.IOException;

public class CheckVerificationCodeThread extends RequestThread {

	public CheckVerificationCodeThread(Context context, Handler handler, RequestParam param) {
		
		super(context, handler, param, 5);
	}

	@Override
	public void executeResult() {
		
	}

	@Override
	public void run() {
		super.obtainMessage();

		try {
			if (HttpClientManager.isEmpty()) {
				InitThread initThread = new InitThread(this.mContext, null, null);
				initThread.run();
			}
		} catch (Exception e) {

		}

		CheckVerificationCodeParam param = (CheckVerificationCodeParam) super.getParam();
		String phoneNumber = param.getPhoneNumber();
		String deviceVerificationCode = param.getDeviceVerificationCode();
		String verificationCode = param.getVerificationCode();

		CheckVerificationCodeRequest checkRequest;
		// The request takes the user's code before the device code, the reverse of the argument
		// order in CheckVerificationCodeParam.check.
		checkRequest = new CheckVerificationCodeRequest(new PhoneNumber(phoneNumber),
				verificationCode, deviceVerificationCode);

		try {
			CheckVerificationCodeResponse checkResponse = (CheckVerificationCodeResponse) HttpClientManager
					.getReceiveClient().execute(checkRequest);

			boolean isMatched = checkResponse.isMatched();
			if (isMatched) {
				super.sendEmptyMessage(RequestMsg.MSG_WHAT_OK);
			} else {
				super.sendEmptyMessage(RequestMsg.MSG_WHAT_VERIFICATION_CODE_ERROR);
			}

		} catch (ApiException e) {
			sendNetErrMessage(e);
		} catch (IOException e) {
			sendNetErrMessage(e);
		}
	}
}
