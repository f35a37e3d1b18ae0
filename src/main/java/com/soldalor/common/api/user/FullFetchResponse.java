/*
 * Implements FullSyncInfo over plain fields that setters fill one at a time after the public empty
 * constructor. Nothing is computed: each getter hands back whatever its setter stored, or null if
 * that setter never ran. Two accessor pairs use names that differ from their fields, so go by the
 * code below when tracing which field a getter reads.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;

import java.util.List;
import java.util.Map;

/**
 * The user's whole state, as LoginResponse hands it out at sign-in. Every field stays null until
 * its setter runs.
 */
public class FullFetchResponse extends ApiResponse implements FullSyncInfo {
  private static final long serialVersionUID = 1L;

  /**
   * The owner's card. It is read through getOwnerNameCard and written through setOwnerNameCard,
   * not through getNameCards or setNameCards.
   */
  private NameCard nameCard;
  private IfriendCounter ifriendCounter;
  /**
   * The member cards, read through getNameCards and written through setNameCards despite this
   * field's different name.
   */
  private List<NameCard> memberNameCards;
  private List<Story> stories;
  private List<Story> cowriteStories;
  /**
   * The id to continue change-event syncing from. It has the same MessageId type as the syncId in
   * ChangeEventSyncResponse.
   */
  private MessageId lastChangeEventSyncId;
  private Map<Vendor, VendorAccount> vendorAccounts;
  private Map<String, String> clientPreference;

  public FullFetchResponse() {
  }

  @Override
  public Map<String, String> getClientPreference() {
    return clientPreference;
  }

  @Override
  public List<Story> getCowriteStories() {
    return cowriteStories;
  }

  @Override
  public IfriendCounter getIfriendCounter() {
    return ifriendCounter;
  }

  @Override
  public MessageId getLastChangeEventSyncId() {
    return lastChangeEventSyncId;
  }

  /**
   * Returns memberNameCards. The owner's card is a separate field, so it appears here only if a
   * caller also put it in this list.
   */
  @Override
  public List<NameCard> getNameCards() {
    return memberNameCards;
  }

  /**
   * Returns the field named nameCard.
   */
  @Override
  public NameCard getOwnerNameCard() {
    return nameCard;
  }

  @Override
  public List<Story> getStories() {
    return stories;
  }

  @Override
  public Map<Vendor, VendorAccount> getVendorAccounts() {
    return vendorAccounts;
  }

  public void setClientPreference(Map<String, String> clientPreference) {
    this.clientPreference = clientPreference;
  }

  public void setCowriteStories(List<Story> cowriteStories) {
    this.cowriteStories = cowriteStories;
  }

  public void setIfriendCounter(IfriendCounter ifriendCounter) {
    this.ifriendCounter = ifriendCounter;
  }

  public void setLastChangeEventSyncId(MessageId lastChangeEventSyncId) {
    this.lastChangeEventSyncId = lastChangeEventSyncId;
  }

  /**
   * Stores into memberNameCards. Renaming either card field changes the serialized field names
   * while serialVersionUID stays 1.
   */
  public void setNameCards(List<NameCard> memberNameCards) {
    this.memberNameCards = memberNameCards;
  }

  public void setOwnerNameCard(NameCard nameCard) {
    this.nameCard = nameCard;
  }

  public void setStories(List<Story> stories) {
    this.stories = stories;
  }

  public void setVendorAccounts(Map<Vendor, VendorAccount> vendorAccounts) {
    this.vendorAccounts = vendorAccounts;
  }
}
