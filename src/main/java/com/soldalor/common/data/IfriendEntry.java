/*
 * Serializable pairing of a UserRelationType with an optional NameCard and the InvitationStatus
 * required by WithInvitationStatus. Instances come from the six static factories, and each one
 * sets the type. Four of them also store the given NameCard, while myself and notRegistered leave
 * it null. No factory sets the invitation status, so it stays null until setInvitationStatus is
 * called.
 */
package com.soldalor.common.data;

import com.google.common.base.MoreObjects;
import com.soldalor.common.api.user.WithInvitationStatus;

import java.io.Serializable;

public class IfriendEntry implements WithInvitationStatus, Serializable {
  private static final long serialVersionUID = 1L;
  private NameCard nameCard;
  private UserRelationType type;

  private InvitationStatus invitationStatus;

  /**
   * Protected, so outside code builds entries through the factories or a subclass; all fields
   * start null.
   */
  protected IfriendEntry() {
  }

  public static IfriendEntry followMe(NameCard nameCard) {
    IfriendEntry entry = new IfriendEntry();
    entry.type = UserRelationType.FOLLOW_ME;
    entry.nameCard = nameCard;
    return entry;
  }

  public static IfriendEntry following(NameCard nameCard) {
    IfriendEntry entry = new IfriendEntry();
    entry.type = UserRelationType.FOLLOWING;
    entry.nameCard = nameCard;
    return entry;
  }

  public static IfriendEntry mutualFollow(NameCard nameCard) {
    IfriendEntry entry = new IfriendEntry();
    entry.type = UserRelationType.MUTUAL_FOLLOW;
    entry.nameCard = nameCard;
    return entry;
  }

  public static IfriendEntry myself() {
    IfriendEntry entry = new IfriendEntry();
    entry.type = UserRelationType.MY_SELF;
    return entry;
  }

  public static IfriendEntry notRegistered() {
    IfriendEntry entry = new IfriendEntry();
    entry.type = UserRelationType.NOT_REGISTERED;
    return entry;
  }

  public static IfriendEntry registered(NameCard nameCard) {
    IfriendEntry entry = new IfriendEntry();
    entry.type = UserRelationType.REGISTERED;
    entry.nameCard = nameCard;
    return entry;
  }

  @Override
  public IfriendId getIfriendId() {
    // Derived from the name card, so entries from myself and notRegistered, or any entry whose
    // card was set to null, return null rather than throwing.
    return nameCard != null ? nameCard.getId() : null;
  }

  @Override
  public InvitationStatus getInvitationStatus() {
    return invitationStatus;
  }

  public NameCard getNameCard() {
    return nameCard;
  }

  public UserRelationType getUserRelationType() {
    return type;
  }

  @Override
  public void setInvitationStatus(InvitationStatus invitationStatus) {
    this.invitationStatus = invitationStatus;
  }

  public void setNameCard(NameCard nameCard) {
    this.nameCard = nameCard;
  }

  public void setUserRelationType(UserRelationType type) {
    this.type = type;
  }

  @Override
  public String toString() {
    // Prints the type under the key userRelationType, matching its accessor rather than the field
    // name.
    return MoreObjects.toStringHelper(this)
            .add("namecard", nameCard)
            .add("userRelationType", type)
            .add("invitationStatus", invitationStatus)
            .toString();
  }

}
