/*
 * Returns the name card after an update, holding only that one card.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;

public class UpdateNameCardResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;

	private NameCard nameCard;

	UpdateNameCardResponse() {
		
	}
	
	public UpdateNameCardResponse(NameCard nameCard) {
		this.nameCard = nameCard;
	}
	
	public NameCard getNameCard() {
		return nameCard;
	}

}
