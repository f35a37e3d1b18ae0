/*
 * Accessors for the lists attached to a message: name cards, POIs, stories and weibo users, each
 * readable and replaceable, plus a read-only MessageDetail list.
 */
package com.soldalor.common.data;

import java.util.List;

public interface WithMessageDetails {

  public List<MessageDetail> getMessageDetails();

  public List<NameCard> getNameCards();
  public void setNameCards(List<NameCard> nameCards);

  public List<Poi> getPois();
  public void setPois(List<Poi> pois);

  public List<Story> getStories();
  public void setStories(List<Story> stories);

  public List<WeiboUser> getWeiboUsers();
  public void setWeiboUsers(List<WeiboUser> weiboUsers);
}
