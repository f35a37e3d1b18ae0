package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;

import java.util.List;

public class ShareWithListResponse extends ApiResponse{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only the error constructor sets a value from this enum.
	 */
	public enum ErrorReasonCode {
		/**
		 * DELETED_OR_NOT_EXIST When message been deleted or not found;
		 * NO_PERMISSION When requester has no permission;
		 * PUBLIC When message's visibility is public.
		 */
		DELETED_OR_NOT_EXIST, NO_PERMISSION, PUBLIC;
	}
	
	private int totalCount;
	private List<NameCard> nameCards;
	private boolean includeRequester;
	private ErrorReasonCode errorReasonCode; //if errorReasonCode == null, request is success.
	
	ShareWithListResponse() {}
	
	/**
	 * Success form; errorReasonCode is never set here.
	 */
	public ShareWithListResponse(int totalCount, List<NameCard> nameCards,
			boolean includeRequester) {
		this.totalCount = totalCount;
		this.nameCards = nameCards;
		this.includeRequester = includeRequester;
	}
	
	/**
	 * Leaves totalCount at zero, nameCards null and includeRequester false, so callers should read
	 * errorReasonCode first.
	 */
	public ShareWithListResponse(final ErrorReasonCode errorReasonCode) {
		this.errorReasonCode = errorReasonCode;
	}

	public ErrorReasonCode getErrorReasonCode() {
		return errorReasonCode;
	}

	public List<NameCard> getNameCards() {
		return nameCards;
	}


	public int getTotalCount() {
		return totalCount;
	}

	public boolean isIncludeRequester() {
		return includeRequester;
	}

}
