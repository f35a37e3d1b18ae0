/*
 * Searches users by a keyword. validate() requires only that the keyword be non-null.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.Validatable;

public class UserSearchRequest extends ApiRequest implements Validatable {
	
	private static final long serialVersionUID = 1L;
	
	private String keyword;
			
	UserSearchRequest() {
		
	}
	
	public UserSearchRequest(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * An empty or blank keyword passes, since only null is rejected.
	 */
	@Override
	public void validate() {
		Asserts.assertNotNull("keyword", keyword);
	}

}
