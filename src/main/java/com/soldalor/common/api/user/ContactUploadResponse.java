package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;

import java.util.List;

/**
 * For each uploaded contact how it stands to the user, plus the friends suggested from them.
 */
public class ContactUploadResponse extends ApiResponse {
  private static final long serialVersionUID = 1L;

  private List<ContactTypeEntry> contactTypeEntries;
  private List<UserSuggestionEntry> suggestionEntries;

  ContactUploadResponse() {
  }

  public ContactUploadResponse(List<ContactTypeEntry> contactTypeEntries,
      List<UserSuggestionEntry> suggestionEntries) {
    this.contactTypeEntries = contactTypeEntries;
    this.suggestionEntries = suggestionEntries;
  }

  public List<ContactTypeEntry> getContactTypeEntries() {
    return contactTypeEntries;
  }

  public List<UserSuggestionEntry> getSuggestionEntries() {
    return suggestionEntries;
  }
}
