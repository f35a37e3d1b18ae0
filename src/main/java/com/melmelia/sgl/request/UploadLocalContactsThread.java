/*
 * Uploads the phone's local contacts to the server and stores the suggestions it returns. A static
 * flag lets only one upload run at a time; a second run that finds the flag set reports OK at once
 * without uploading. Before uploading, run turns on the auto-upload preference if it was off,
 * starts contact loading if needed, converts each contact's emails and phone numbers into an
 * entry, and posts all of them in one request. On success the suggestions are saved, the contact
 * type entries become the result attachment and a contact snapshot is saved.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.user.ContactUploadRequest;
import com.soldalor.common.api.user.ContactUploadResponse;
import com.soldalor.common.data.ClientPreference;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.Contact;

import java.util.ArrayList;
import java.util.List;

public class UploadLocalContactsThread extends RequestThread {
	/**
	 * Checked and set inside the class lock so two runs cannot both pass the check; volatile
	 * because the plain reset at the end of run happens outside the lock.
	 */
	private static volatile boolean sIsRequesting = false;

	public UploadLocalContactsThread(Context context, Handler handler,
			RequestParam param) {
		super(context, handler, param, 18);
	}

	@Override
	public void executeResult() {

	}

	@Override
	public void run() {
		obtainMessage();
		synchronized (UploadLocalContactsThread.class) {
			if (sIsRequesting) {
				sendOKMessage();
				return;
			}
			sIsRequesting = true;
		}
		if (!ClientPreferences.getInstance().isAutoUploadContact()) {
			ClientPreferences.getInstance().enableAutoUploadContact();
			// The preference is sent to the server on a separate thread so this upload does not
			// wait for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ClientPreferences.getInstance().uploadPreference(ClientPreference.AUTO_UPLOAD_CONTACT.name());
				}
			}).start();
		}
		if (!LocalContactManager.getInstance().isLoadStarted()) {
			LocalContactManager.getInstance().loadContacts(mContext);
		}
		List<Contact> contacts = LocalContactManager.getInstance().copyContacts();
		List<ContactUploadRequest.ExternalUserEntry> entryList = null;
		if (contacts != null && !contacts.isEmpty()) {
			for (Contact contact : contacts) {
				ExternalUser user = new ExternalUser(null);
				if (contact.mEmails != null && !contact.mEmails.isEmpty()) {
					for (String string : contact.mEmails) {
						user.addEmail(string);
					}
				}
				if (contact.mPhoneNumbers != null && !contact.mPhoneNumbers.isEmpty()) {
					for (String phone : contact.mPhoneNumbers) {
						PhoneNumber phoneNumber = new PhoneNumber(phone);
						user.addPhone(phoneNumber);
					}
				}
				ContactUploadRequest.ExternalUserEntry entry = new ContactUploadRequest.ExternalUserEntry(contact.mContactId, user);
				if(entryList == null) {
					entryList = new ArrayList<ContactUploadRequest.ExternalUserEntry>();
				}
				entryList.add(entry);
			}
		}

		// entryList stays null when there are no contacts, so that case reports OK without sending
		// any request.
		if (entryList == null) {
			sendOKMessage();
		} else {
			ContactUploadRequest request = new ContactUploadRequest(entryList);
			try {
				ContactUploadResponse result = (ContactUploadResponse) HttpClientManager.getReceiveClient().execute(request);
				
				PengYouQuanManager.getInstance().setSuggestions(result.getSuggestionEntries());
				mResult.mAttachment = result.getContactTypeEntries();
				
				LocalContactManager.getInstance().saveCurrentSnapshot();
				
				sendOKMessage();
			} catch (Exception e) {
				sendNetErrMessage(e);
			}	
		}	
		// Reset after every run (no contacts, success or failure) so a later run can upload again.
		sIsRequesting = false;
	}
}
