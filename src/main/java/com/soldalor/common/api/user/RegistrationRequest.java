/*
 * Carries the data for creating a new account: a name card, a device profile, and optional
 * verification codes, password, invitor, vendor account and image checksums. Code outside this
 * package gets an instance only from one of three static factories, which decide which
 * verification fields are set. The other optional fields and the two checksums are filled
 * afterwards through setters. validate() then checks that a name card exists and carries a phone
 * number or an email.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.VendorAccount;
import com.soldalor.common.data.WithNameCardMd5Checksum;

@NoAuth
@EncryptionRequired(Type.ENFORCED)
public class RegistrationRequest extends ApiRequest implements Validatable, WithNameCardMd5Checksum {

	private static final long serialVersionUID = 1L;
	
	public static final String FORM_PREFIX_NAMECARD = "n.";
	public static final String FORM_PREFIX_DEVICE = "d."; 

	/**
	 * Sets only the phone verification code and sets sendSmsByClient to true;
	 * deviceVerificationCode stays null.
	 */
	public static RegistrationRequest oneStepRegisterByPhone(NameCard nameCard, DeviceProfile deviceProfile, String phoneNumberVerificationCode) {
		RegistrationRequest request = new RegistrationRequest();
		request.nameCard = nameCard;
		request.deviceProfile = deviceProfile;
		request.verificationCode = phoneNumberVerificationCode;
		request.sendSmsByClient = true;
		return request;
	}

	/**
	 * Sets both the phone code and the device code; sendSmsByClient keeps its default false,
	 * unlike the one-step variant.
	 */
	public static RegistrationRequest normalRegisterByPhone(NameCard nameCard, DeviceProfile deviceProfile, String phoneNumberVerificationCode, String deviceVerificationCode) {
		RegistrationRequest request = new RegistrationRequest();
		request.nameCard = nameCard;
		request.deviceProfile = deviceProfile;
		request.verificationCode = phoneNumberVerificationCode;
		request.deviceVerificationCode = deviceVerificationCode;
		return request;
	}

	/**
	 * Sets no verification codes, leaving both null and the SMS flag false; validate() still
	 * requires a phone number or email on the name card.
	 */
	public static RegistrationRequest registerWithoutValidation(NameCard nameCard, DeviceProfile deviceProfile) {
		RegistrationRequest request = new RegistrationRequest();
		request.nameCard = nameCard;
		request.deviceProfile = deviceProfile;
		return request;
	}

	private NameCard nameCard;
	
	private String verificationCode;
	
	private boolean sendSmsByClient;

	private String deviceVerificationCode;

	private DeviceProfile deviceProfile;

	private IfriendId invitor;
	
	private String password;
	
	private VendorAccount vendorAccount;
	
	/**
	 * Not computed here; it is supplied through setPhotoMd5 from the WithNameCardMd5Checksum
	 * contract, separately from the photo bytes.
	 */
	private String photoMd5;
	
	private String coverImageMd5;
	
	/**
	 * Package-private, so code outside this package builds instances only through the factories.
	 */
	RegistrationRequest() {
		
	}
	
	/**
	 * Reads from the name card on every call, so it throws NullPointerException if nameCard is
	 * null; call it only after validate() has passed.
	 */
	@Override
	public byte[] getCoverImage() {
		return nameCard.getCoverImage();
	}

	@Override
	public String getCoverImageMd5() {
		return coverImageMd5;
	}

	public DeviceProfile getDeviceProfile() {
		return deviceProfile;
	}

	public String getDeviceVerificationCode() {
		return deviceVerificationCode;
	}

	public IfriendId getInvitor() {
		return invitor;
	}

	public NameCard getNameCard() {
		return nameCard;
	}
	
	public String getPassword() {
		return password;
	}
	
	/**
	 * Like getCoverImage, delegates to nameCard and fails the same way when the card is null.
	 */
	@Override
	public byte[] getPhoto() {
		return nameCard.getPhoto();
	}

	@Override
	public String getPhotoMd5() {
		return photoMd5;
	}

	public VendorAccount getVendorAccount() {
		return vendorAccount;
	}
	
	public String getVerificationCode() {
		return verificationCode;
	}

	public boolean isSendSmsByClient() {
		return sendSmsByClient;
	}

	@Override
	public void setCoverImageMd5(String coverImageMd5) {
		this.coverImageMd5 = coverImageMd5;
	}
	
	public void setInvitor(IfriendId invitor) {
		this.invitor = invitor;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void setPhotoMd5(String photoMd5) {
		this.photoMd5= photoMd5;
	}
	
	public void setVendorAccount(VendorAccount vendorAccount) {
		this.vendorAccount = vendorAccount;
	}

	/**
	 * The nameCard check comes first because the next line calls getters on nameCard. A card with
	 * only an email and no phone number passes.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("nameCard", nameCard);
		Asserts.assertTrue("phoneNumber or email", nameCard.getPhoneNumber() != null || nameCard.getEmail() != null);
	}
	
}
