package com.melmelia.sgl.localserver;

import com.soldalor.common.data.ClientPreference;
import com.soldalor.common.data.DeviceId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the local API server (stands in for the app's backend): its in-memory state. Accounts,
 * sessions and uploaded media; the content services keep their own tables beside it.
 */
final class Store {

	static final class Account {
		final NameCard card;
		String password;
		/** A password issued by user/reset-password; it signs in once and then replaces the old one. */
		String tempPassword;
		final long registerTime;
		final Map<Vendor, VendorAccount> vendorAccounts = new LinkedHashMap<Vendor, VendorAccount>();
		final Map<String, String> preferences = new LinkedHashMap<String, String>();

		Account(NameCard card, String password) {
			this.card = card;
			this.password = password;
			this.registerTime = System.currentTimeMillis();
			for (ClientPreference p : ClientPreference.values()) {
				preferences.put(p.getKey(), p.getDefaultValue());
			}
		}

		String id() {
			return card.getId().getId();
		}
	}

	static final class Session {
		final String id;
		final Account account;
		final DeviceId deviceId;
		final byte[] key;

		Session(String id, Account account, DeviceId deviceId, byte[] key) {
			this.id = id;
			this.account = account;
			this.deviceId = deviceId;
			this.key = key;
		}
	}

	/** Accounts by ifriend id, in registration order. */
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** Sign-in names (lowercased e-mail, or phone as "<country code>-<number>") to accounts. */
	final Map<String, Account> userIds = new ConcurrentHashMap<String, Account>();
	/** Vendor account keys (VendorKey ids) to accounts. */
	final Map<String, Account> vendorKeys = new ConcurrentHashMap<String, Account>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, byte[]> videos = new ConcurrentHashMap<String, byte[]>();
	private int nextUser = 1;

	Store() {
		// the system account that sends the welcome (no sign-in name, so nobody signs in as it)
		Account littleI = new Account(new NameCard(IfriendId.LITTLE_I, "Little i"), null);
		accounts.put(littleI.id(), littleI);
	}

	synchronized String nextIfriendId() {
		return "E-" + (nextUser++);
	}

	/** A new account of the card, under the next ifriend id. */
	synchronized Account create(NameCard card, String password) {
		card.setId(new IfriendId(nextIfriendId()));
		Account account = new Account(card, password);
		card.setRegisterTime(account.registerTime);
		accounts.put(account.id(), account);
		return account;
	}

	Session openSession(Account account, byte[] key) {
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""), account,
				new DeviceId(Beans.timeUuid()), key);
		sessions.put(session.id, session);
		return session;
	}

	Session session(String id) {
		return sessions.get(id);
	}

	void closeSession(Session session) {
		sessions.remove(session.id);
	}

	String putImage(byte[] data) {
		String id = "img" + Beans.timeUuid().replace("-", "");
		images.put(id, data);
		return id;
	}

	String putVideo(byte[] data) {
		String id = "vid" + Beans.timeUuid().replace("-", "");
		videos.put(id, data);
		return id;
	}

	/**
	 * Media by URL kind: every image size is served from the uploaded original (no scaling here);
	 * a video's thumbnail kinds answer with nothing.
	 */
	byte[] media(String kind, String id) {
		if ("video".equals(kind)) {
			return videos.get(id);
		}
		return kind.startsWith("image") ? images.get(id) : null;
	}
}
