/*
 * Login outcome returned to the client. It holds a return code fixed by the success or failure
 * factory, plus session, device, owner name card, member cards, stories, server list, sync
 * positions, vendor accounts and client preferences, all filled in afterwards through setters. As
 * a FullSyncInfo it exposes the owner card, member cards, stories, counter, vendor accounts,
 * preferences and the last change-event sync id. A fresh response carries only its code, so every
 * other getter returns null or zero until a setter is called.
 */
package com.soldalor.common.api.user;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.data.DeviceId;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;

import java.util.List;
import java.util.Map;

public class LoginResponse extends ApiResponse implements FullSyncInfo {
  private static final long serialVersionUID = 1L;
  
  public static final int MAX_RECENT_WITH_FRIENDS = 20;

  private DeviceId deviceId;
  private String sessionId;
  private NameCard nameCard;
  private IfriendCounter ifriendCounter;
  private List<NameCard> memberNameCards;
  private List<Story> stories;
  private List<Story> cowriteStories;
  private List<String> apiServers;
  private Map<SyncType, MessageId> latestSyncTypes;
  private List<IfriendId> latestWithedFriends;
  /**
   * Set only by the two factories and never changed afterwards, since there is no setter;
   * getReturnCode tells success apart from the failure codes.
   */
  private LoginReturnCode returnCode;
  private long startMessageTimestamp;
  private Map<Vendor, VendorAccount> vendorAccounts;
  private Map<String, String> clientPreference;

  LoginResponse() {
    
  }
  
  /**
   * Guava's checkArgument throws IllegalArgumentException when given SUCCESS, so a response built
   * here never reports success.
   */
  public static LoginResponse failure(LoginReturnCode code) {
    Preconditions.checkArgument(LoginReturnCode.SUCCESS != code);
    LoginResponse response = new LoginResponse();
    response.returnCode = code;
    return response;
  }
  
  public static LoginResponse success() {
    LoginResponse response = new LoginResponse();
    response.returnCode = LoginReturnCode.SUCCESS;
    return response;
  }

  public List<String> getApiServers() {
    return apiServers;
  }
  
  @Override
  public Map<String, String> getClientPreference() {
    return clientPreference;
  }
  
  @Override
  public List<Story> getCowriteStories() {
    return cowriteStories;
  }

  public DeviceId getDeviceId() {
    return deviceId;
  }

  @Override
  public IfriendCounter getIfriendCounter() {
    return ifriendCounter;
  }
  
  /**
   * Derived from the owner name card, so it stays null until setOwnerNameCard supplies one.
   */
  public IfriendId getIfriendId() {
    return nameCard == null ? null : nameCard.getId();
  }
  
  /**
   * Looks up the CHANGE_EVENT entry, so setLatestSyncTypes must be called first or this throws
   * NullPointerException. A map without that key yields null.
   */
  @Override
  public MessageId getLastChangeEventSyncId() {
    return latestSyncTypes.get(SyncType.CHANGE_EVENT);
  }
  
  public Map<SyncType, MessageId> getLatestSyncTypes() {
    return latestSyncTypes;
  }
  
  public List<IfriendId> getLatestWithedFriends() {
    return latestWithedFriends;
  }

  /**
   * Returns the member name cards set through setNameCards, not the owner's card, which
   * getOwnerNameCard returns.
   */
  @Override
  public List<NameCard> getNameCards() {
    return memberNameCards;
  }
  
  @Override
  public NameCard getOwnerNameCard() {
    return nameCard;
  }
  
  public LoginReturnCode getReturnCode() {
    return returnCode;
  }
  
  public String getSessionId() {
    return sessionId;
  }
  
  /**
   * The field is a primitive, so this reads 0 until setStartMessageTimestamp is called, for
   * example on any response from failure.
   */
  public long getStartMessageTimestamp() {
    return startMessageTimestamp;
  }
  
  @Override
  public List<Story> getStories() {
    return stories;
  }
  
  @Override
  public Map<Vendor, VendorAccount> getVendorAccounts() {
    return vendorAccounts;
  }

  public void setApiServers(List<String> apiServers) {
    this.apiServers = apiServers;
  }

  public void setClientPreference(Map<String, String> clientPreference) {
    this.clientPreference = clientPreference;
  }
  
  public void setCowriteStories(List<Story> cowriteStories) {
    this.cowriteStories = cowriteStories;
  }
  
  public void setDeviceId(DeviceId deviceId) {
    this.deviceId = deviceId;
  }

  public void setIfriendCounter(IfriendCounter ifriendCounter) {
    this.ifriendCounter = ifriendCounter;
  }

  public void setLatestSyncTypes(Map<SyncType, MessageId> latestSyncTypes) {
    this.latestSyncTypes = latestSyncTypes;
  }
  
  public void setLatestWithedFriends(List<IfriendId> latestWithedFriends) {
    this.latestWithedFriends = latestWithedFriends;
  }

  public void setNameCards(List<NameCard> memberNameCards) {
    this.memberNameCards = memberNameCards;
  }
  
  public void setOwnerNameCard(NameCard nameCard) {
    this.nameCard = nameCard;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }
  
  public void setStartMessageTimestamp(long timestamp) {
    this.startMessageTimestamp = timestamp;
  }
  
  public void setStories(List<Story> stories) {
    this.stories = stories;
  }
  
  public void setVendorAccounts(Map<Vendor, VendorAccount> vendorAccounts) {
    this.vendorAccounts = vendorAccounts;
  }
}
