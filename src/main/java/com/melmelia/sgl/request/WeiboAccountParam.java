/*
 * Describes one account action through setters that set the fields WeiboAccountThread reads. The
 * actions are asking for a request token, exchanging a verifier, deleting an account, or turning a
 * SINA or RENREN code into a token.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.Vendor;

public class WeiboAccountParam extends RequestParam {
	private String mWeiboType;
	private boolean isAdd;
	private boolean isResquestToken;
	private String mVerifier;

	public String mCode = null;

	public WeiboAccountParam() {
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return WeiboAccountThread.class;
	}

	public void requestWeiboToken(String weiboType) {
		mWeiboType = weiboType;
		isAdd = true;
		isResquestToken = true;
	}

	public void accessWeiboToken(String weiboType, String verifier) {
		mWeiboType = weiboType;
		isAdd = true;
		isResquestToken = false;
		mVerifier = verifier;
	}

	/**
	 * Only changes isAdd and the type. The token flag and verifier keep any values set earlier.
	 */
	public void deleteWeibo(String weiboType) {
		isAdd = false;
		mWeiboType = weiboType;
	}

	public String getWeiboType() {
		return mWeiboType;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public boolean isRequestToken() {
		return isResquestToken;
	}

	public String getVerifier() {
		return mVerifier;
	}

	/**
	 * WeiboAccountThread opens mCode as the URL of the token request. The same applies to RENREN
	 * below.
	 */
	public void sinaCodeToToken(String code) {
		mWeiboType = Vendor.SINA.name();
		mCode = code;
	}

	public void renrenCodeToToken(String code) {
		mWeiboType = Vendor.RENREN.name();
		mCode = code;
	}
}
