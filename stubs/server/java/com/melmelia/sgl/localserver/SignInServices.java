package com.melmelia.sgl.localserver;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.ReasonCode;
import com.soldalor.common.api.status.ClientPreferenceRequest;
import com.soldalor.common.api.status.ClientPreferenceResponse;
import com.soldalor.common.api.status.InitRequest;
import com.soldalor.common.api.status.InitResponse;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.api.user.CheckIfriendRequest;
import com.soldalor.common.api.user.CheckIfriendResponse;
import com.soldalor.common.api.user.CheckVerificationCodeRequest;
import com.soldalor.common.api.user.CheckVerificationCodeResponse;
import com.soldalor.common.api.user.LoginRequest;
import com.soldalor.common.api.user.LoginResponse;
import com.soldalor.common.api.user.LoginReturnCode;
import com.soldalor.common.api.user.LogoutResponse;
import com.soldalor.common.api.user.RegistrationRequest;
import com.soldalor.common.api.user.RegistrationResponse;
import com.soldalor.common.api.user.ResetPasswordRequest;
import com.soldalor.common.api.user.ResetPasswordResponse;
import com.soldalor.common.data.ClientConfig;
import com.soldalor.common.data.ClientPreference;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.VendorAccount;
import com.soldalor.common.util.PhoneNumberNormalizer;
import com.soldalor.common.api.ApiServerType;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the local API server (stands in for the app's backend): the services of sign-in: init,
 * user/login (password and vendor account), user/register3, user/logout, user/reset-password,
 * user/check-ifriend, user/check-code and client-preference.
 */
final class SignInServices {

	/** The app's own version. */
	static final String CLIENT_VERSION = "A2.1.3";

	/** The latest client version, which init answers: the setting sgl.latestVersion (e.g. A2.2.0), else the app's own. */
	final String latestClientVersion = System.getProperty("sgl.latestVersion", CLIENT_VERSION);

	private final LocalApiServer server;
	private final Store store;
	/** Config sync id: changes when the server's config does (never, here). */
	private final String configSyncId = Beans.timeUuid();
	private final SecureRandom random = new SecureRandom();
	/** Verification codes sent (printed, standing in for the SMS) by phone: {SMS code, device code}. */
	private final Map<String, String[]> smsCodes = new LinkedHashMap<String, String[]>();

	SignInServices(LocalApiServer server) {
		this.server = server;
		this.store = server.store;
	}

	void register(Map<ApiServiceMeta, LocalApiServer.Service> services) {
		services.put(ApiServiceMeta.INIT, this::init);
		services.put(ApiServiceMeta.LOGIN, this::login);
		services.put(ApiServiceMeta.REGISTER3, this::register);
		services.put(ApiServiceMeta.LOGOUT, call -> {
			store.closeSession(call.session);
			return Beans.make(LogoutResponse.class);
		});
		services.put(ApiServiceMeta.RESET_PASSWORD, this::resetPassword);
		services.put(ApiServiceMeta.CLIENT_PREFERENCE, this::clientPreference);
		services.put(ApiServiceMeta.CHECK_IFRIEND, this::checkIfriend);
		services.put(ApiServiceMeta.CHECK_VEARIFICATION_CODE, call -> {
			CheckVerificationCodeRequest request = call.request();
			return new CheckVerificationCodeResponse(codeMatches(request.getPhoneNumber(), request.getVerificationCode(),
					request.getDeviceVerificationCode()));
		});
	}

	/** Sends (prints, standing in for the SMS) a verification code to the phone and says whether it is a user. */
	private CheckIfriendResponse checkIfriend(LocalApiServer.Call call) {
		CheckIfriendRequest request = call.request();
		PhoneNumber phone = request.getPhoneNumber();
		if (phone == null || phone.getPhoneNumber() == null) {
			throw new ApiException(ReasonCode.INVALID_MOBILE_NUMBER);
		}
		String key = phoneKey(phone);
		String[] codes;
		synchronized (smsCodes) {
			codes = smsCodes.get(key);
			if (codes == null || request.isResend()) {
				codes = new String[] { String.format("%06d", random.nextInt(1000000)), Long.toHexString(random.nextLong()) };
				smsCodes.put(key, codes);
			}
		}
		System.out.println("[local server] SMS to " + phone + ": verification code " + codes[0]);
		return new CheckIfriendResponse(store.userIds.containsKey(key), codes[1]);
	}

	boolean codeMatches(PhoneNumber phone, String code, String deviceCode) {
		synchronized (smsCodes) {
			String[] codes = phone == null ? null : smsCodes.get(phoneKey(phone));
			return codes != null && codes[0].equals(code) && codes[1].equals(deviceCode);
		}
	}

	static String phoneKey(PhoneNumber phone) {
		return userKey(phone.getCountryCode() == null ? PhoneNumberNormalizer.DEFAULT_COUNTRY_CODE : Integer.parseInt(phone.getCountryCode()), phone.getPhoneNumber());
	}

	private InitResponse init(LocalApiServer.Call call) {
		InitRequest request = call.request();
		InitResponse response = new InitResponse(latestClientVersion, ApiServerType.PROD, "local",
				Collections.singletonList(call.baseUrl), System.currentTimeMillis());
		response.setClientConfig(new ClientConfig());
		response.setLastSyncId(new MessageId(configSyncId));
		return response;
	}

	private LoginResponse login(LocalApiServer.Call call) {
		LoginRequest request = call.request();
		Store.Account account;
		if (request.isVendorAccountLogin()) {
			account = store.vendorKeys.get(request.getVendorAccount().getId().getId());
			if (account == null) {
				return LoginResponse.failure(LoginReturnCode.NOT_EXIST_VENDORACCOUNT);
			}
			// a new sign-in with the vendor refreshes the token the server keeps
			VendorAccount bound = account.vendorAccounts.get(request.getVendorAccount().getVendor());
			if (bound != null) {
				VendorAccount given = request.getVendorAccount();
				bound.updateToken(given.getAuthToken(), given.getRefreshToken(), System.currentTimeMillis(),
						given.getExpiredInSecond());
			}
		} else if (request.getNewPassword() != null) {
			// signs in with the code of check-ifriend, setting a new password
			account = store.userIds.get(userKey(request.getCountryCode(), request.getUserId()));
			PhoneNumber phone = PhoneNumber.of(String.valueOf(request.getCountryCode()), request.getUserId());
			if (account == null || !codeMatches(phone, request.getVerificationCode(), request.getDeviceVerificationCode())) {
				return LoginResponse.failure(LoginReturnCode.WRONG_VERIFICATION_CODE);
			}
			account.password = request.getNewPassword();
		} else {
			account = store.userIds.get(userKey(request.getCountryCode(), request.getUserId()));
			if (account == null || request.getPassword() == null || !request.getPassword().equals(account.password)
					&& !request.getPassword().equals(account.tempPassword)) {
				return LoginResponse.failure(LoginReturnCode.WRONG_USER_OR_PASSWORD);
			}
			if (request.getPassword().equals(account.tempPassword)) {
				account.password = account.tempPassword;
				account.tempPassword = null;
			}
		}
		DeviceProfile profile = request.getDeviceProfile();
		if (profile == null || profile.getEncrytionKey() == null || profile.getEncrytionKey().length != 8) {
			throw new ApiException(ReasonCode.INVALID_PARAMETER, "deviceProfile");
		}
		Store.Session session = store.openSession(account, profile.getEncrytionKey());
		LoginResponse response = LoginResponse.success();
		response.setDeviceId(session.deviceId);
		response.setSessionId(session.id);
		response.setOwnerNameCard(account.card);
		response.setStartMessageTimestamp(account.registerTime);
		response.setNameCards(server.content.friendCards(account));
		response.setStories(server.content.stories(account));
		response.setIfriendCounter(server.content.counter(account));
		Map<SyncType, MessageId> latest = server.content.latestSyncTypes(account);
		// the system notifications are the device's own to fetch (SystemNotificationThread keeps their id)
		latest.remove(SyncType.SYSTEM_NOTIFICATION);
		response.setLatestSyncTypes(latest);
		response.setLatestWithedFriends(new ArrayList<IfriendId>());
		response.setVendorAccounts(new LinkedHashMap<>(account.vendorAccounts));
		response.setClientPreference(new LinkedHashMap<String, String>(account.preferences));
		response.setApiServers(Collections.singletonList(call.baseUrl));
		return response;
	}

	private RegistrationResponse register(LocalApiServer.Call call) {
		RegistrationRequest request = call.request();
		request.validate();
		NameCard card = request.getNameCard();
		String key = card.getEmail() != null ? userKey(0, card.getEmail()) : phoneKey(card.getPhoneNumber());
		String password;
		byte[] deviceKey;
		try {
			password = request.getPassword() == null ? null : server.rsaEncrypter.decrypt(request.getPassword());
			deviceKey = server.rsaEncrypter.decrypt(request.getDeviceProfile().getEncrytionKey());
		} catch (RuntimeException e) {
			throw new ApiException(ReasonCode.INVALID_ENCRYPTED_DATA);
		}
		if (deviceKey.length != 8) {
			throw new ApiException(ReasonCode.INVALID_ENCRYPTED_DATA);
		}
		String photo = upload(call, "photo", request.getPhotoMd5());
		if (photo == null && card.getPhotoUrl() != null) {
			photo = fetchPhoto(card.getPhotoUrl());
		}
		String cover = upload(call, "coverImage", request.getCoverImageMd5());
		VendorAccount vendorAccount = request.getVendorAccount();
		Store.Account account;
		synchronized (store) {
			if (store.userIds.containsKey(key)) {
				throw new ApiException(card.getEmail() != null ? ReasonCode.EMAIL_ALREADY_REGISTERED
						: ReasonCode.ALREADY_REGISTERED);
			}
			if (vendorAccount != null && store.vendorKeys.containsKey(vendorAccount.getId().getId())) {
				throw new ApiException(ReasonCode.ALREADY_BOUND);
			}
			if (photo != null) {
				card.setPhotoId(new ImageId(photo));
			}
			if (cover != null) {
				card.setCoverImageId(new ImageId(cover));
			}
			card.setPhoto(null);
			card.setCoverImage(null);
			account = store.create(card, password);
			store.userIds.put(key, account);
			if (vendorAccount != null) {
				vendorAccount.setIfriendId(card.getId());
				vendorAccount.setBindTime(account.registerTime);
				account.vendorAccounts.put(vendorAccount.getVendor(), vendorAccount);
				store.vendorKeys.put(vendorAccount.getId().getId(), account);
			}
		}
		server.content.accountCreated(account);
		Store.Session session = store.openSession(account, deviceKey);
		RegistrationResponse response = new RegistrationResponse(card, session.deviceId);
		response.setSessionId(session.id);
		response.setStories(server.content.stories(account));
		response.setMyMessageSyncResponse(server.content.myMessages(account));
		return response;
	}

	/** Keeps the photo at a vendor's URL (the sign-in stand-ins serve them); null when it cannot be had. */
	private String fetchPhoto(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			if (!(connection instanceof HttpURLConnection)) {
				return null;
			}
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (InputStream in = connection.getInputStream()) {
				return store.putImage(in.readAllBytes());
			}
		} catch (IOException e) {
			System.out.println("[local server] no photo at " + url + ": " + e);
			return null;
		}
	}

	/** Stores an uploaded file part after checking it against the md5 the request names. */
	String upload(LocalApiServer.Call call, String part, String md5) {
		Multipart.Part file = call.parts.get(part);
		if (file == null) {
			return null;
		}
		if (md5 != null && !md5.equalsIgnoreCase(md5(file.data))) {
			throw new ApiException(ReasonCode.INVALID_MD5_CHECKSUM);
		}
		return store.putImage(file.data);
	}

	static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private ResetPasswordResponse resetPassword(LocalApiServer.Call call) {
		ResetPasswordRequest request = call.request();
		String userId = request.getUserId();
		Store.Account account = userId == null ? null : store.userIds.get(userKey(PhoneNumberNormalizer.DEFAULT_COUNTRY_CODE, userId));
		if (account == null) {
			return new ResetPasswordResponse(ResetPasswordResponse.ReturnCode.WRONG_USERID);
		}
		// stands in for the mail or SMS the real server sends: a temporary password that signs in once
		account.tempPassword = Long.toString(Math.abs(random.nextLong()) % 100000000L);
		boolean email = userId.indexOf('@') >= 0;
		System.out.println("[local server] " + (email ? "mail to " : "SMS to ") + userId + ": temporary password "
				+ account.tempPassword);
		return new ResetPasswordResponse(email ? ResetPasswordResponse.ReturnCode.RESET_BY_EMAIL
				: ResetPasswordResponse.ReturnCode.RESET_BY_SMS);
	}

	private ClientPreferenceResponse clientPreference(LocalApiServer.Call call) {
		ClientPreferenceRequest request = call.request();
		Store.Account account = call.me();
		synchronized (account) {
			if (request.getPreference() != null) {
				for (Map.Entry<String, String> e : request.getPreference().entrySet()) {
					ClientPreference preference;
					try {
						preference = ClientPreference.valueOf(e.getKey());
					} catch (IllegalArgumentException ex) {
						throw new ApiException(ReasonCode.INVALID_PARAMETER, e.getKey());
					}
					if (!preference.isAccepted(e.getValue())) {
						throw new ApiException(ReasonCode.INVALID_PARAMETER, e.getKey());
					}
				}
				account.preferences.putAll(request.getPreference());
			}
			return new ClientPreferenceResponse(new LinkedHashMap<String, String>(account.preferences));
		}
	}

	/** The sign-in name: a lowercased e-mail, or a phone number as "<country code>-<digits>". */
	static String userKey(int countryCode, String userId) {
		if (userId == null) {
			return "";
		}
		if (userId.indexOf('@') >= 0) {
			return userId.trim().toLowerCase();
		}
		String digits = userId.replaceAll("[^0-9]", "");
		if (userId.trim().startsWith("+")) {
			return digits;
		}
		return (countryCode == 0 ? PhoneNumberNormalizer.DEFAULT_COUNTRY_CODE : countryCode) + digits;
	}
}
