/*
 * Asks which sync categories have changed, sending for each SyncType the last MessageId the client
 * has seen; the request is marked as needing no encryption.
 */
package com.soldalor.common.api.status;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.MessageId;

import java.util.Map;

@EncryptionRequired(Type.NO)
public class SyncStatusRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;
	private Map<SyncType, MessageId> syncTypes;

	public SyncStatusRequest() {
		// empty constructor for subclass
	}

	/**
	 * Null ids are replaced in place with MessageId.DUMMY_ID, which changes the caller's map, so
	 * the map must support Entry.setValue. A null map throws NullPointerException when the loop
	 * runs.
	 */
	public SyncStatusRequest(Map<SyncType, MessageId> syncTypes) {
		this.syncTypes = syncTypes;
		
		for (java.util.Map.Entry<SyncStatusRequest.SyncType, MessageId> item : syncTypes.entrySet()) {
			if (item.getValue() == null) {
				item.setValue(MessageId.DUMMY_ID);
			}
		}
	}

	public Map<SyncType, MessageId> getSyncTypes() {
		return syncTypes;
	}

	public static enum SyncType {

		/**
		 * Notification of user
		 */
		USER_NOTIFICATION,
		/**
		 * Notification of message
		 */
		MESSAGE_NOTIFICATION,
		@Deprecated
		CHAT,
		/**
		 * Contact changes
		 */
		CONTACT,
		UPDATE,
		/**
		 * Configuration changes
		 */
		CONFIG,
		/**
		 * Suggestion of iFriend
		 */
		IFRIEND_SUGGESTION,
		SYSTEM_NOTIFICATION;

		/**
		 * 同步事件和联系人事件实际上完全一致
		 */
		public final static SyncType CHANGE_EVENT = CONTACT;

	}

}
