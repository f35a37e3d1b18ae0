/*
 * Base class for background requests. A subclass's run calls obtainMessage first, does its work,
 * then reports through sendOKMessage, sendEmptyMessage or sendNetErrMessage. Each of these fills
 * the single Message and posts it with arg2 set to the request type and obj set to the shared
 * RequestResult. Without a handler no message exists and every send does nothing.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.soldalor.common.api.ApiException;
import com.melmelia.sgl.R;
import com.melmelia.sgl.apierror.ApiErrorMapper;
import com.melmelia.sgl.request.BatchMessageThread.BatchMessageException;
import com.melmelia.sgl.request.WeiboAccountThread.WeiboException;

public abstract class RequestThread implements RequestCallBack, Runnable {

	protected Context mContext;

	private Message mMessage;

	protected RequestResult mResult;

	protected Handler mHandler;

	private int mType;

	protected RequestThread(Context context, Handler requestHandler, RequestParam param,
			int type) {
		mContext = context;
		mHandler = requestHandler;
		mType = type;
		mResult = new RequestResult(param);
	}

	/**
	 * This is an unchecked cast chosen by the caller. A wrong target type fails with
	 * ClassCastException where the result is assigned.
	 */
	protected <PARAM extends RequestParam> PARAM getParam() {
		return (PARAM) mResult.mParam;
	}

	/**
	 * Send Error message through the Handler.
	 * 
	 * @param exception
	 *            the exception.
	 */
	protected void sendNetErrMessage(Exception exception) {
		
		// InitThread moves to the next init server on any failure. Other threads move to the next
		// host only for exceptions that are neither API nor Weibo errors, such as an IOException.
		if(this instanceof InitThread) {
			HttpClientManager.nextInitServerUrl();
		}
		else if(!(exception instanceof ApiException || exception instanceof WeiboException)){
			HttpClientManager.nextHostUrl();
		}

		// arg1 carries a string resource id: a mapped one for ApiException, a batch-specific one
		// for BatchMessageException, and otherwise the connect-server error.
		if (mMessage != null) {
			if (exception instanceof ApiException) {
				mMessage.arg1 = ApiErrorMapper.getErrorStringRes((ApiException) exception);
			} else if (exception instanceof WeiboException) {
				mMessage.arg1 = R.string.error_connect_server;
			} else {
				if (exception instanceof BatchMessageException) {
					mMessage.arg1 = R.string.str_error_batch_message_no_network;
				} else {
					mMessage.arg1 = R.string.error_connect_server;
				}
			}
			mMessage.what = RequestMsg.MSG_WHAT_NET_ERR;
			sendMessage();
		}
	}

	/**
	 * Send empty OK message
	 */
	protected void sendOKMessage() {
		if (mMessage != null) {
			mMessage.what = RequestMsg.MSG_WHAT_OK;
			sendMessage();
		}
	}

	/**
	 * Obtain a message from the handler.
	 * 
	 * @return the message
	 */
	protected Message obtainMessage() {
		if (mHandler != null) {
			mMessage = mHandler.obtainMessage();
		}
		// Returns null when the handler is null and no message was obtained earlier.
		return mMessage;
	}

	/**
	 * Send empty message.
	 * 
	 * @param arg
	 *            the message what code
	 */
	protected void sendEmptyMessage(int arg) {
		if (mMessage != null) {
			mMessage.what = arg;
			sendMessage();
		}
	}

	/**
	 * Send message with the request result attached.
	 */
	protected void sendMessage() {
		if (mMessage != null) {
			mMessage.arg2 = mType;
			mMessage.obj = mResult;
			if (mHandler != null) {
				mHandler.sendMessage(mMessage);
			}
		}
	}

	public static class RequestResult {

		public RequestParam mParam = null;
		public Object mAttachment = null;

		RequestResult(RequestParam param) {
			mParam = param;
		}
	}

}
