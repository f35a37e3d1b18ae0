/*
 * Carries the profile fields and the optional local photo and cover image paths for one name-card
 * update, and routes that request to UpdateNameCardThread.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.ImageId;

public class UpdateNameCardParam extends RequestParam{
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return UpdateNameCardThread.class;
	}
	public String name;
	public String phoneNumber;
	public String gender;
	public String description;
	public String company;
	public String school;
	public String hobby;
	public ImageId coverImageId;
	public String birthdate;
	
	public String mPhotoFileName;
	public String mCoverFileName;
}
