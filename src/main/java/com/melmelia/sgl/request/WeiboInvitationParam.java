/*
 * Builds the list of vendor keys for one invitation request. Users come from either add method or
 * from later queued params merged by collect. The list is created on first use.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.VendorKey;

import java.util.ArrayList;
import java.util.List;

public class WeiboInvitationParam extends CollectableRequestParam {
	/**
	 * Null until a user is added. getWeiboUserList then returns null, and that null is passed on
	 * to the request.
	 */
	private List<VendorKey> mWeiboUserList = null;

	public WeiboInvitationParam() {
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return WeiboInvitationThread.class;
	}

	/**
	 * Adds the newer param's users to this queued one and returns true. A newer param with no
	 * users is not merged. Duplicates are kept.
	 */
	@Override
	public boolean collect(CollectableRequestParam newParam) {
		boolean aggregate = false;
		if (newParam instanceof WeiboInvitationParam) {
			WeiboInvitationParam param = (WeiboInvitationParam) newParam;
			if (param.mWeiboUserList != null && !param.mWeiboUserList.isEmpty()) {
				aggregate = true;
				if (mWeiboUserList == null) {
					mWeiboUserList = new ArrayList<VendorKey>();
				}
				mWeiboUserList.addAll(param.mWeiboUserList);
			}
		}
		return aggregate;
	}

	/**
	 * Each call appends one user. Two calls with the same key give two entries.
	 */
	public void inviteSGLFriends(VendorKey userId) {
		if (mWeiboUserList == null) {
			mWeiboUserList = new ArrayList<VendorKey>();
		}
		mWeiboUserList.add(userId);
	}

	/**
	 * weiboUserList must not be null, because ArrayList.addAll throws NullPointerException on
	 * null.
	 */
	public void inviteExternalWeiboUser(List<VendorKey> weiboUserList) {
		if (mWeiboUserList == null) {
			mWeiboUserList = new ArrayList<VendorKey>();
		}
		mWeiboUserList.addAll(weiboUserList);
	}

	public List<VendorKey> getWeiboUserList() {
		return mWeiboUserList;
	}
}
