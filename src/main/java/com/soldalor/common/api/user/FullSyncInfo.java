package com.soldalor.common.api.user;

import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;

import java.util.List;
import java.util.Map;

/**
 * What a full sync of the user's state hands back: owner and friends' name cards, stories,
 * counters, preferences, vendor accounts and the id to go on syncing change events from.
 */
public interface FullSyncInfo {
  Map<String, String> getClientPreference();

  List<Story> getCowriteStories();

  IfriendCounter getIfriendCounter();

  MessageId getLastChangeEventSyncId();

  List<NameCard> getNameCards();

  NameCard getOwnerNameCard();

  List<Story> getStories();

  Map<Vendor, VendorAccount> getVendorAccounts();
}
