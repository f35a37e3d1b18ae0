/*
 * Holds the vendor for a mutual-friends lookup and routes it to WeiboMutualFriendsThread. The
 * vendor is null until setVendor is called.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.Vendor;

public class WeiboMutualFriendsParam extends RequestParam {
	private Vendor vendor;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return WeiboMutualFriendsThread.class;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}
}
