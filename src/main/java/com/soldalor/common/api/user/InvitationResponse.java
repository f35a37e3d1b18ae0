/*
 * Response mapping string keys to name cards and to phone numbers. Both maps are set once through
 * the constructor, and the getters return them as given without copying.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;

import java.util.Map;

public class InvitationResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private Map<String, NameCard> nameCards;
  private Map<String, PhoneNumber> phones;

  InvitationResponse() {
    
  }
  
  public InvitationResponse(Map<String, NameCard> nameCards, Map<String, PhoneNumber> phones) {
    this.nameCards = nameCards;
    this.phones = phones;
  }

  public Map<String, NameCard> getNameCards() {
    return nameCards;
  }

  public Map<String, PhoneNumber> getPhones() {
    return phones;
  }
}
