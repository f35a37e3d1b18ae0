/*
 * Holds the Sina Weibo user id to look up, which starts as null, and routes the request to
 * SinaWeiboUserInfoThread.
 */
package com.melmelia.sgl.request;

public class SinaWeiboUserInfoParam extends RequestParam {
  
  private String mSinaUserId;

  @Override
  public Class<? extends RequestThread> getRequestThreadClass() {
    return SinaWeiboUserInfoThread.class;
  }

  public String getSinaUserId() {
    return mSinaUserId;
  }

  public void setSinaUserId(String sinaUserId) {
    mSinaUserId = sinaUserId;
  }

}
