/*
 * Sends an edited name card to be saved, together with checksums for its photo and cover image.
 * The image bytes are read from the card on demand, while the two checksums are set separately
 * through the WithNameCardMd5Checksum setters. validate() checks only that the card is present.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.WithNameCardMd5Checksum;

public class UpdateNameCardRequest extends ApiRequest implements Validatable, WithNameCardMd5Checksum {

	private static final long serialVersionUID = 1L;

	private NameCard nameCard;
	
	private String photoMd5;
	
	private String coverImageMd5;

	UpdateNameCardRequest() {
		
	}

	public UpdateNameCardRequest(NameCard nameCard) {
		this.nameCard = nameCard;
	}

	/**
	 * Delegates to nameCard, so it throws NullPointerException if the card is null.
	 */
	@Override
	public byte[] getCoverImage() {
		return nameCard.getCoverImage();
	}

	@Override
	public String getCoverImageMd5() {
		return coverImageMd5;
	}

	public NameCard getNameCard() {
		return nameCard;
	}

	/**
	 * Same delegation as getCoverImage; run validate() first.
	 */
	@Override
	public byte[] getPhoto() {
		return nameCard.getPhoto();
	}

	@Override
	public String getPhotoMd5() {
		return photoMd5;
	}

	@Override
	public void setCoverImageMd5(String coverImageMd5) {
		this.coverImageMd5 = coverImageMd5;
	}
	
	@Override
	public void setPhotoMd5(String photoMd5) {
		this.photoMd5 = photoMd5;
	}

	/**
	 * Only the card's presence is checked; unlike registration, no phone number or email is
	 * required.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("nameCard", nameCard);
	}

}
