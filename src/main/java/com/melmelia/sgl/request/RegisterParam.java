/*
 * Carries registration input, namely the vendor account, name card, password and photo and cover
 * file paths, to RegisterThread.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.VendorAccount;

public class RegisterParam extends RequestParam {

	public VendorAccount mVendorAccount;
	public NameCard mNameCard;
	public String mPassword;
	public String mPhotoFileName = null;
	public String mCoverFileName = null;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return RegisterThread.class;
	}
}
