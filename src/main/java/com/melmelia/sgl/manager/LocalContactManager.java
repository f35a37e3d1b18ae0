/*
 * Singleton cache of the device address book. loadContacts reads phone, email and display-name
 * rows from the contacts provider into Contact objects keyed by contact id, sorts them by pinyin
 * name and starts a ContactIndexBuilder thread that fills sortedIndex for prefix search. It also
 * compares a snapshot of ids, numbers and emails with the one saved in the local_contacts
 * preferences to set contactsChanged, and saveCurrentSnapshot stores the current state and clears
 * that flag. search uses the index once ready is true and otherwise falls back to a linear
 * substring scan. Loading, snapshot and flag methods lock the instance, as the index thread does;
 * search and the getters do not.
 */
package com.melmelia.sgl.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 将本地联系人保存在此类
 * 
 */
public final class LocalContactManager {

	private static LocalContactManager instance = null;

	/**
	 * Rebuilt and sorted by each loadContacts; the index thread reads it to make keys.
	 */
	List<Contact> contacts;// 按拼音名排序
	/**
	 * Replaced by the index thread on each build; search reads it only while ready is true.
	 */
	List<ContactSortKey> sortedIndex;
	/**
	 * Volatile because search reads it without holding the lock while the index thread writes it.
	 */
	volatile boolean ready = false;
	/**
	 * Set to true by loadContacts when the snapshot differs and cleared only by
	 * saveCurrentSnapshot or reset.
	 */
	private boolean contactsChanged = false;
	private boolean loadStarted = false;
	
	private Comparator<Contact> pinyinComparator = new ContactPinyinComparator(this);
	/**
	 * Fresh map per load; search uses it to drop index keys whose contact id is not in the latest
	 * load.
	 */
	private Map<Long, Contact> contactsById;

	private LocalContactManager() {
	}

	public static synchronized LocalContactManager getInstance() {
		if (instance == null) {
			instance = new LocalContactManager();
		}
		return instance;
	}

	/**
	 * An empty or null set removes the stored entry rather than saving an empty value; any
	 * exception is printed and swallowed, so the old value may remain.
	 */
	private synchronized void saveSnapshot(Set<ContactSnapshot> snapshots) {
		try {
			if (snapshots == null || snapshots.isEmpty()) {
				SharedPreferences pref = YouquApplication.getInstance()
						.getSharedPreferences("local_contacts",
								Context.MODE_PRIVATE);
				Editor editor = pref.edit();
				editor.remove("local_contacts");
				editor.commit();
			} else {
				String serialized = AppUtil.serialize(snapshots);
				SharedPreferences pref = YouquApplication.getInstance()
						.getSharedPreferences("local_contacts",
								Context.MODE_PRIVATE);
				Editor editor = pref.edit();
				editor.putString("local_contacts", serialized);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when nothing is stored or deserialization fails, which loadContacts treats like
	 * having no saved snapshot.
	 */
	private synchronized Set<ContactSnapshot> loadSnapshot() {
		String serialized = YouquApplication.getInstance()
				.getSharedPreferences("local_contacts", Context.MODE_PRIVATE)
				.getString("local_contacts", null);
		if (serialized != null) {
			try {
				@SuppressWarnings("unchecked")
				Set<ContactSnapshot> snapshots = (Set<ContactSnapshot>) AppUtil
						.deserialize(serialized);
				return snapshots;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null when no contacts are loaded, a copy of the full list for a null or empty query,
	 * and otherwise the matching contacts sorted by pinyin.
	 */
	public List<Contact> search(String query) {
		List<Contact> searchResult = null;
		if (contacts == null || contacts.isEmpty()) {
			searchResult = null;
		} else if (query == null || query.length() == 0) {
			// copy of contacts
			searchResult = copyContacts();
		} else {
			String querylcase = query.toLowerCase();
			if (ready) {
				ContactSortKey searchKey = new ContactSortKey(querylcase, null);
				// A miss gives -(insertion point) - 1, for example -4 when the key belongs at 3,
				// and -(-4) - 1 = 3 starts the scan there.
				int index = Collections.binarySearch(sortedIndex, searchKey);
				if (index < 0)
					index = -index - 1;
				// A set, so a contact reached through several keys, such as a name keyword and its
				// full name, is returned once.
				Set<Contact> result = new HashSet<Contact>();
				// Matching keys lie next to each other after the insertion point, so the scan
				// stops at the first key that does not start with the query.
				for (int i = index; i < sortedIndex.size(); i++) {
					ContactSortKey currentKey = sortedIndex.get(i);
					if (currentKey.sortName.startsWith(querylcase)) {
						if(contactsById.containsKey(currentKey.contact.mContactId)){
							result.add(currentKey.contact);
						}
					} else {
						break;
					}
				}
				searchResult = Lists.newArrayList(result);
				sortByPinyin(searchResult);
			} else {
				// Linear scan while the index is being built: the display name is matched
				// case-insensitively, and the pinyin name, numbers and emails are checked for the
				// lowercased query as a substring.
				searchResult = new ArrayList<Contact>();
				for (Contact contact : contacts) {
					if (contact.mContactName != null
							&& contact.mContactName.toLowerCase().contains(
									querylcase)) {
						searchResult.add(contact);
					} else if (contact.mPinyinName != null
							&& contact.mPinyinName.contains(querylcase)) {
						searchResult.add(contact);
					} else if (contact.mPhoneNumbers != null
							&& !contact.mPhoneNumbers.isEmpty()) {
						for (String number : contact.mPhoneNumbers) {
							if (number.contains(querylcase)) {
								searchResult.add(contact);
								break;
							}
						}
					}
					// Checking whether this contact is already the last result stops one matched
					// by name, pinyin or number from being added again through an email.
					if ((searchResult.isEmpty() || searchResult.get(searchResult.size() - 1) != contact)
							&& contact.mEmails != null
							&& !contact.mEmails.isEmpty()) {
						for (String email : contact.mEmails) {
							if (email.contains(querylcase)) {
								searchResult.add(contact);
								break;
							}
						}
					}
				}
			}
		}
		return searchResult;
	}

	/**
	 * The query cursors are not null-checked. Only contact ids with at least one non-blank number
	 * or email get an entry, because the name pass only fills entries that already exist.
	 */
	public synchronized void loadContacts(Context context) {
		loadStarted = true;
		long timeStart = System.currentTimeMillis();
		ready = false;
		contactsById = Maps.newHashMap();

		Cursor cursor = context.getContentResolver().query(
				Phone.CONTENT_URI,
				new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null,
				null);
		while (cursor.moveToNext()) {
			Long id = cursor.getLong(0);
			String number = cursor.getString(1);

			if (number != null && number.trim().length() > 0) {
				Contact contactPojo = contactsById.get(id);
				if (contactPojo == null) {
					contactPojo = new Contact();
					contactPojo.mContactId = id;
					contactsById.put(id, contactPojo);
				}
				if (contactPojo.mPhoneNumbers == null) {
					contactPojo.mPhoneNumbers = Lists.newArrayListWithCapacity(3);
				}
				// Numbers are compared as exact strings, so the same number written in two formats
				// is kept twice.
				if (!contactPojo.mPhoneNumbers.contains(number)) {
					contactPojo.mPhoneNumbers.add(number);
				}
			}
		}
		cursor.close();

		Cursor cursorEmail = context.getContentResolver().query(
				Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID,
						Email.DATA }, null, null, null);
		while (cursorEmail.moveToNext()) {
			Long id = cursorEmail.getLong(0);
			String email = cursorEmail.getString(1);
			if (email != null && email.trim().length() > 0) {
				Contact contactPojo = contactsById.get(id);
				if (contactPojo == null) {
					contactPojo = new Contact();
					contactPojo.mContactId = id;
					contactsById.put(id, contactPojo);
				}
				if (contactPojo.mEmails == null) {
					contactPojo.mEmails = Lists.newArrayListWithCapacity(3);
				}
				if (!contactPojo.mEmails.contains(email)) {
					contactPojo.mEmails.add(email);
				}
			}
		}
		cursorEmail.close();

		Cursor cursorName = context.getContentResolver().query(
				Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null,
				null, null);
		while (cursorName.moveToNext()) {
			Long id = cursorName.getLong(0);
			String displayName = cursorName.getString(1);
			Contact contactPojo = contactsById.get(id);
			if (contactPojo != null) {
				contactPojo.mContactName = displayName;
				contactPojo.mPinyinName = PinyinUtil.toPinyinLower(displayName);
			}
		}
		cursorName.close();
		
		// Contacts are gathered into a list and sorted by pinyin, with each Contact still shared
		// with contactsById.
		contacts = Lists.newArrayListWithExpectedSize(contactsById.size());
		if(!contactsById.isEmpty()){
			contacts.addAll(contactsById.values());
			sortByPinyin(contacts);
		}
		
		String loadContactTime = "load local contact="
				+ (System.currentTimeMillis() - timeStart) + "ms";
		
		// Snapshots point at the contacts' own number and email lists rather than copies.
		Set<ContactSnapshot> oldSnapshot = loadSnapshot();
		Set<ContactSnapshot> newSnapshot = null;
		if(!contactsById.isEmpty()){
			newSnapshot = Sets.newHashSetWithExpectedSize(contactsById.size());
			for (Contact contactPojo : contactsById.values()) {
				ContactSnapshot snapshot = new ContactSnapshot();
				snapshot.mId = contactPojo.mContactId;
				snapshot.mPhoneNumbers = contactPojo.mPhoneNumbers;
				snapshot.mEmails = contactPojo.mEmails;
				newSnapshot.add(snapshot);
			}
		}
		// Changed when at least one side has entries and either side is missing or the sets
		// differ. For example, none saved and none now leaves the flag alone, while none saved and
		// 5 now sets it.
		if (((oldSnapshot != null && !oldSnapshot.isEmpty()) || (newSnapshot != null && !newSnapshot.isEmpty()))
				&& (oldSnapshot == null || newSnapshot == null || !oldSnapshot
						.equals(newSnapshot))) {
			contactsChanged = true;
		}
		// build index
		ContactIndexBuilder indexBuilder = new ContactIndexBuilder(this);
		// The thread locks this instance, so indexing starts only after this synchronized method
		// returns.
		indexBuilder.start();

		// save
		long nowTime = System.currentTimeMillis();
		// Records when contacts were last read in the app preferences; reset removes this value.
		SharedPreferences preference = AppPreferences.getPreferences(YouquApplication.getInstance());
		Editor editor = preference.edit();
		editor.putLong("LONG_LOCAL_CONTACT_READ_TIMESTAMP",
				nowTime);
		editor.commit();
	}
	
	/**
	 * Sorts the given list in place.
	 */
	public void sortByPinyin(List<Contact> contactList) {
		Collections.sort(contactList, pinyinComparator);
	}

	public boolean isLoadStarted() {
		return loadStarted;
	}

	/**
	 * Shallow copy: the list is new, but the Contact objects are shared.
	 */
	public List<Contact> copyContacts() {
		return contacts == null ? null : Lists.newArrayList(contacts);
	}

	/**
	 * Returns the live list, which the next load replaces.
	 */
	public List<Contact> getContacts() {
		return contacts;
	}

	/**
	 * Returns a copy of the map; the Contact values are shared.
	 */
	public Map<Long, Contact> getContactsById() {
		return contactsById == null ? null : Maps.newHashMap(contactsById);
	}

	public synchronized boolean isContactsChanged() {
		return contactsChanged;
	}

	/**
	 * Needs a finished loadContacts, because contactsById is dereferenced without a null check. An
	 * empty map saves null, which removes the stored snapshot.
	 */
	public synchronized void saveCurrentSnapshot() {
		contactsChanged = false;
		Set<ContactSnapshot> newSnapshot = null;
		if(!contactsById.isEmpty()){
			newSnapshot = Sets.newHashSetWithExpectedSize(contactsById.size());
			for (Contact contactPojo : contactsById.values()) {
				ContactSnapshot snapshot = new ContactSnapshot();
				snapshot.mId = contactPojo.mContactId;
				snapshot.mPhoneNumbers = contactPojo.mPhoneNumbers;
				snapshot.mEmails = contactPojo.mEmails;
				newSnapshot.add(snapshot);
			}
		}
		saveSnapshot(newSnapshot);
	}

	/**
	 * Clears both flags and the stored timestamp and snapshot, but keeps the loaded contacts, map
	 * and index.
	 */
	public static synchronized void reset() {
		if (instance != null) {
			instance.contactsChanged = false;
			instance.loadStarted = false;
		}
		SharedPreferences pref = AppPreferences.getPreferences(YouquApplication.getInstance());
		Editor editor = pref.edit();
		editor.remove("LONG_LOCAL_CONTACT_READ_TIMESTAMP");
		editor.commit();
		SharedPreferences snapshotPref = YouquApplication.getInstance()
				.getSharedPreferences("local_contacts", Context.MODE_PRIVATE);
		Editor snapshotEditor = snapshotPref.edit();
		snapshotEditor.clear();
		// The local_contacts file is cleared fully, then this version entry is written back.
		snapshotEditor.putString("SHARED_PREFERENCES_VERSION", "2.1.3");
		snapshotEditor.commit();
	}
}
