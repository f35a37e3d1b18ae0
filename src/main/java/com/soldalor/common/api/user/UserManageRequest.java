/*
 * Sends a batch of user mutations in one encryption-enforced request. validate() requires the list
 * to exist and to hold at least one mutation.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.mutation.user.BaseUserMutation;

import java.util.List;

@EncryptionRequired(Type.ENFORCED)
public class UserManageRequest extends ApiRequest implements Validatable {
	
	private static final long serialVersionUID = 1L;

	private List<BaseUserMutation> mutations;
	
	UserManageRequest() {
		
	}
	
	/**
	 * Keeps the list reference as given, so later changes to the caller's list show up here.
	 */
	public UserManageRequest(List<BaseUserMutation> mutations) {
		this.mutations = mutations;
	}
	
	public List<BaseUserMutation> getMutations() {
		return mutations;
	}
	
	/**
	 * The null check must come before isEmpty(), which would throw on null. The elements
	 * themselves are not checked, so a list holding nulls passes.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("mutations", mutations);
		Asserts.assertFalse("mutations empty", mutations.isEmpty());
	}

}
