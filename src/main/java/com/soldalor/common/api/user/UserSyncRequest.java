/*
 * Deprecated sync request, with encryption enforced, that carries a single message id to sync
 * from.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.MessageId;

@Deprecated
@EncryptionRequired(Type.ENFORCED)
public class UserSyncRequest extends ApiRequest {
	
	private static final long serialVersionUID = 1L;
	
	private MessageId syncId;
	
	/**
	 * Public here, unlike most requests in this package, so syncId can be left null.
	 */
	public UserSyncRequest() {
		
	}
	
	public UserSyncRequest(MessageId syncId) {
		this.syncId = syncId;
	}

	public MessageId getSyncId() {
		return syncId;
	}

}
