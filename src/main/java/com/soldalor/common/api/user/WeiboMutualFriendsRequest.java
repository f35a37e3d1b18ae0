package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Vendor;

/**
 * Asks for the user's mutual friends on the vendor's weibo, fetchSize of them from startIndex.
 */
public class WeiboMutualFriendsRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  private Vendor vendor;
  private int startIndex;
  private int fetchSize;

  WeiboMutualFriendsRequest() {
  }

  public WeiboMutualFriendsRequest(Vendor vendor, int startIndex, int fetchSize) {
    this.vendor = vendor;
    this.startIndex = startIndex;
    this.fetchSize = fetchSize;
  }

  public int getFetchSize() {
    return fetchSize;
  }

  public int getStartIndex() {
    return startIndex;
  }

  public Vendor getVendor() {
    return vendor;
  }
}
