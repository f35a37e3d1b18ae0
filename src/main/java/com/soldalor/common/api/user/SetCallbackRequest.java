/*
 * Turns a callback, named by its id, on or off, without prior authentication. validate() requires
 * a non-blank id.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;

@NoAuth
public class SetCallbackRequest extends ApiRequest implements Validatable {
	
	private static final long serialVersionUID = 1L;
	
	private String callbackId;
	
	private boolean enable;
	
	SetCallbackRequest() {
		
	}
	
	public SetCallbackRequest(String callbackId, boolean enable) {
		this.callbackId = callbackId;
		this.enable = enable;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public boolean isEnable() {
		return enable;
	}
	
	/**
	 * Rejects null first, then whitespace-only ids: "  " trims to length 0 and fails. The enable
	 * flag is not checked.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("callbackId", callbackId);
		Asserts.assertTrue("callbackId", callbackId.trim().length() > 0);
	}

}
