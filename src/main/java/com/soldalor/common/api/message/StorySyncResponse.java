/*
 * Carries one page of a story's message details with a total count, a fetch position given as an
 * id and as an index, name cards and a shared id. It implements WithMessageDetails but keeps only
 * message details and name cards. The poi, story and Weibo user getters return null, and their
 * setters discard the argument.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.WeiboUser;
import com.soldalor.common.data.WithMessageDetails;

import java.util.List;

@Deprecated
public class StorySyncResponse extends ApiResponse implements WithMessageDetails {
  private static final long serialVersionUID = 1L;

  private List<MessageDetail> messageDetails;
  private MessageId fetchMessageId;
  private int fetchMessageIndex;
  private int totalCount;
  private List<NameCard> nameCards;
  private String sharedId;

  StorySyncResponse() {}

  /**
   * fetchMessageId, fetchMessageIndex, nameCards and sharedId are filled through setters after
   * construction. Until then they are null, 0, null and null.
   */
  public StorySyncResponse(List<MessageDetail> messageDetails, int totalCount) {
    this.messageDetails = messageDetails;
    this.totalCount = totalCount;
  }

  public MessageId getFetchMessageId() {
    return fetchMessageId;
  }

  public int getFetchMessageIndex() {
    return fetchMessageIndex;
  }

  @Override
  public List<MessageDetail> getMessageDetails() {
    return messageDetails;
  }

  @Override
  public List<NameCard> getNameCards() {
    return nameCards;
  }

  /**
   * Returns null even after setPois, which stores nothing, so code reading through the interface
   * receives no poi list.
   */
  @Override
  public List<Poi> getPois() {
    return null;
  }

  public String getSharedId() {
    return sharedId;
  }

  @Override
  public List<Story> getStories() {
    return null;
  }

  public int getTotalCount() {
    return totalCount;
  }

  @Override
  public List<WeiboUser> getWeiboUsers() {
    return null;
  }

  public void setFetchMessageId(MessageId fetchMessageId) {
    this.fetchMessageId = fetchMessageId;
  }

  public void setFetchMessageIndex(int fetchMessageIndex) {
    this.fetchMessageIndex = fetchMessageIndex;
  }

  @Override
  public void setNameCards(List<NameCard> nameCards) {
    this.nameCards = nameCards;
  }

  @Override
  public void setPois(List<Poi> pois) {
  }

  public void setSharedId(String sharedId) {
    this.sharedId = sharedId;
  }

  /**
   * Discards its argument, so getStories keeps returning null.
   */
  @Override
  public void setStories(List<Story> stories) {
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  @Override
  public void setWeiboUsers(List<WeiboUser> weiboUsers) {
  }
}
