/*
 * Sends a password reset request for the given user name over the receive client. On success it
 * reports the server's return code as the attachment with MSG_WHAT_OK. API or I/O failures become
 * a network error message.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.ResetPasswordRequest;
import com.soldalor.common.api.user.ResetPasswordResponse;

import java.io.IOException;

public class ResetPasswordThread extends RequestThread {
    public ResetPasswordThread(Context context, Handler handler, RequestParam param) {
        // Type 24 is put in arg2 of every message this thread sends.
        super(context, handler, param, 24);
    }

    @Override
    public void run() {
        this.obtainMessage();
        ResetPasswordParam param = (ResetPasswordParam) this.getParam();
        ResetPasswordRequest request= new ResetPasswordRequest(param.mUserName);
        try {
            ResetPasswordResponse response = (ResetPasswordResponse) HttpClientManager.getReceiveClient().execute(request);
            mResult.mAttachment = response.getReturnCode();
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
