/*
 * Holds one user's profile card: identity, contact details, social account ids, images, counters
 * and timestamps. Each field carries annotations such as PublicInfo, ControlledInfo, ApiField and
 * SizeLimit. The three public constructors set only the id, name, phone, email and photo, and
 * setters fill in every other field. The two status getters derive their answer from the contact
 * field they describe, so a missing email or phone reports NOT_SET whatever status was stored.
 * setGender filters its input, and toString prints only a few identifying fields.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import java.io.Serializable;

public class NameCard implements WithId<IfriendId>, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Values reported by getEmailStatus and getPhoneStatus; NOT_SET comes back whenever the
	 * matching email or phoneNumber is null, even if a different status was stored.
	 */
	public static enum IdStatus {
		NOT_SET, VERIFIED, PENDING, DUPLICATED
	}

	/**
	 * Each default cover id is this prefix plus a digit; the five constants below use the suffixes
	 * "1" to "5".
	 */
	public static final String DEFAULT_COVER_IMAGE_ID_PREFIX = "ndnn_user_cover_";
	public static final ImageId DEFAULT_COVER_IMAGE_ID_1 = new ImageId(DEFAULT_COVER_IMAGE_ID_PREFIX + "1");
	public static final ImageId DEFAULT_COVER_IMAGE_ID_2 = new ImageId(DEFAULT_COVER_IMAGE_ID_PREFIX + "2");
	public static final ImageId DEFAULT_COVER_IMAGE_ID_3 = new ImageId(DEFAULT_COVER_IMAGE_ID_PREFIX + "3");
	public static final ImageId DEFAULT_COVER_IMAGE_ID_4 = new ImageId(DEFAULT_COVER_IMAGE_ID_PREFIX + "4");

	public static final ImageId DEFAULT_COVER_IMAGE_ID_5 = new ImageId(DEFAULT_COVER_IMAGE_ID_PREFIX + "5");

	@PublicInfo
	@SizeLimit(128)
	private String aliId;
	@ControlledInfo
	@SizeLimit(128)
	private String birthdate;

	@ControlledInfo
	@SizeLimit(128)
	private String company;
	/**
	 * Raw cover image bytes, limited by SizeLimit to 1048576 bytes (1 MiB), kept separately from
	 * coverImageId.
	 */
	@ApiField
	@SizeLimit(1048576)
	private byte[] coverImage;

	@PublicInfo
	private ImageId coverImageId;

	@PublicInfo
	@SizeLimit(512)
	private String description;

	@ControlledInfo
	@SizeLimit(128)
	private String email;
	/**
	 * Only consulted by getEmailStatus when email is non-null; it may stay null if setEmailStatus
	 * is never called.
	 */
	@PublicInfo
	private IdStatus emailStatus;
	/**
	 * friendsCount, like lastAccessed and registerTime, is a primitive, so it reads 0 until set.
	 */
	private int friendsCount;
	@PublicInfo
	@SizeLimit(1)
	private String gender;
	@SizeLimit(512)
	private String hobby;
	@PublicInfo
	private IfriendId ifriendId;
	@SizeLimit(128)
	private long lastAccessed;
	@PublicInfo
	@SizeLimit(128)
	private String name;
	@ControlledInfo
	private PhoneNumber phoneNumber;
	/**
	 * May stay null; getPhoneStatus then reports a present phone number as VERIFIED.
	 */
	@PublicInfo
	private IdStatus phoneStatus;
	@ApiField
	@SizeLimit(SizeLimit.SIZE_PHOTO)
	private byte[] photo;
	@PublicInfo
	private ImageId photoId;
	@ApiField
	private String photoUrl;
	@PublicInfo
	private String pyqId;
	@PublicInfo
	private String qqId;
	@PublicInfo
	@SizeLimit(128)
	private String qqName;
	private long registerTime;
	@ControlledInfo
	@SizeLimit(128)
	private String school;
	@PublicInfo
	@SizeLimit(128)
	private String sinaId;
	@PublicInfo
	@SizeLimit(128)
	private String sinaName;
	@PublicInfo
	@SizeLimit(512)
	private String statusMessage;

	/**
	 * Leaves every field at its default, so the id, name, statuses and gender are all null.
	 */
	NameCard() {
	}

	public NameCard(final IfriendId ifriendId, final String name) {
		this.ifriendId = ifriendId;
		this.name = name;
	}

	/**
	 * Delegates to the (name, phoneNumber) constructor first, then sets the id, email and photo;
	 * the photo array reference is stored as passed.
	 */
	public NameCard(final IfriendId ifriendId, final String name, final PhoneNumber phoneNumber, final String email, final byte[] photo) {
		this(name, phoneNumber);
		this.ifriendId = ifriendId;
		this.email = email;
		this.photo = photo;
	}

	public NameCard(final String name, final PhoneNumber phoneNumber) {
		this.name = name;
		this.phoneNumber = phoneNumber;
	}

	public String getAliId() {
		return aliId;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getCompany() {
		return company;
	}

	public byte[] getCoverImage() {
		return coverImage;
	}

	public ImageId getCoverImageId() {
		return coverImageId;
	}

	public String getDescription() {
		return description;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * A null email gives NOT_SET; otherwise the stored emailStatus is returned unchanged, which
	 * may itself be null.
	 */
	public IdStatus getEmailStatus() {
		if (email == null) {
			return IdStatus.NOT_SET;
		}
		return emailStatus;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public String getGender() {
		return gender;
	}

	public String getHobby() {
		return hobby;
	}

	@Override
	public IfriendId getId() {
		return ifriendId;
	}

	public long getLastAccessed() {
		return lastAccessed;
	}

	public String getName() {
		return name;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Three cases: no phone number gives NOT_SET, a number with no stored status gives VERIFIED,
	 * and otherwise the stored status, e.g. PENDING, is returned.
	 */
	public IdStatus getPhoneStatus() {
		if (phoneNumber == null) {
			return IdStatus.NOT_SET;
		}
		if (phoneStatus == null) {
			return IdStatus.VERIFIED;
		}
		return phoneStatus;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public ImageId getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getPyqId() {
		return pyqId;
	}

	public String getQqId() {
		return qqId;
	}

	public String getQqName() {
		return qqName;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public String getSchool() {
		return school;
	}

	public String getSinaId() {
		return sinaId;
	}

	public String getSinaName() {
		return sinaName;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setAliId(final String aliId) {
		this.aliId = aliId;
	}

	public void setBirthdate(final String birthdate) {
		this.birthdate = birthdate;
	}

	public void setCompany(final String company) {
		this.company = company;
	}

	public void setCoverImage(final byte[] coverImage) {
		this.coverImage = coverImage;
	}

	public void setCoverImageId(final ImageId coverImageId) {
		this.coverImageId = coverImageId;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setEmailStatus(final IdStatus emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setFriendsCount(final int friendsCount) {
		this.friendsCount = friendsCount;
	}

	/**
	 * When Strings.isNullOrEmpty(gender) holds, gender is cleared. Otherwise only "F" or "M" is stored, and any
	 * other value leaves the current gender unchanged.
	 */
	public void setGender(final String gender) {
		if (Strings.isNullOrEmpty(gender)) {
			this.gender = null;
		} else if ("F".equals(gender) || "M".equals(gender)) {
			this.gender = gender;
		}
	}

	public void setHobby(final String hobby) {
		this.hobby = hobby;
	}

	/**
	 * Writes the same ifriendId field that getId returns for WithId.
	 */
	public void setId(final IfriendId ifriendId) {
		this.ifriendId = ifriendId;
	}

	public void setLastAccessed(final long lastAccessed) {
		this.lastAccessed = lastAccessed;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPhoneNumber(final PhoneNumber phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneStatus(final IdStatus phoneStatus) {
		this.phoneStatus = phoneStatus;
	}

	public void setPhoto(final byte[] photo) {
		this.photo = photo;
	}

	public void setPhotoId(final ImageId photoId) {
		this.photoId = photoId;
	}

	public void setPhotoUrl(final String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setPyqId(final String pyqId) {
		this.pyqId = pyqId;
	}

	public void setQqId(final String qqId) {
		this.qqId = qqId;
	}

	public void setQqName(final String qqName) {
		this.qqName = qqName;
	}

	public void setRegisterTime(final long registerTime) {
		this.registerTime = registerTime;
	}

	public void setSchool(final String school) {
		this.school = school;
	}

	public void setSinaId(final String sinaId) {
		this.sinaId = sinaId;
	}

	public void setSinaName(final String sinaName) {
		this.sinaName = sinaName;
	}

	public void setStatusMessage(final String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Override
	public String toString() {
		// Images, statuses and most profile fields are left out; the id comes from getId(), which
		// returns ifriendId.
		return MoreObjects.toStringHelper(this).add("id", getId()).add("pyqId", pyqId).add("name", name).add("phone", phoneNumber).add("email", email).toString();
	}

}
