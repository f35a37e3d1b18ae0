/*
 * Holds fixed web addresses, form parameter names and session lengths. The four short-link
 * prefixes are derived by appending a one-letter path segment and a slash to BASE_SHORTEN_URL, so
 * changing that base moves all of them.
 */
package com.soldalor.common.data;

public class WebConstants {
  public static final String BASE_SHORTEN_URL = "http://shortlink.example/";
  
  public static final String BASE_USER_SERVLET_URL = "/user";
  
  public static final String FORM_PARAM_MD5 = "md5Checksum";
  public static final String FORM_PARAM_MD5_COVER = "coverImageMd5";
  public static final String FORM_PARAM_MD5_PHOTO = "photoMd5";
  
  public static final String IMAGE_URL_PREFIX =
      "http://appsite.example/image/image-tb4/";
  
  public static final String RENDER_FAILED_IMAGE_URL =
      "/images/fail.gif";
  
  public static final String SGL_URL =
      "http://www.appsite.example";
  
  public static final String SHORTEN_URL_MESSAGE = WebConstants.BASE_SHORTEN_URL + "m/";
  public static final String SHORTEN_URL_STORY = WebConstants.BASE_SHORTEN_URL + "s/";
  public static final String SHORTEN_URL_USER = WebConstants.BASE_SHORTEN_URL + "u/";
  public static final String SHORTEN_URL_WALL = WebConstants.BASE_SHORTEN_URL + "w/";
  public static final String URL_EMAIL_UNSUBSCRIBE =
      "http://shortlink.example//unsubscribe";
  /**
   * 3600 seconds is one hour.
   */
  public static final int WEB_SESSION_EXPIRE_SECONDS = 3600;
  /**
   * 60 * 60 * 24 * 7 = 604,800 seconds, or seven days.
   */
  public static final int WEB_SESSION_MAX_SECONDS = 60 * 60 * 24 * 7;
}
