/*
 * Kinds of recommended item; URL frees a RecommendMessage from needing a targetId.
 */
package com.soldalor.common.data;

public enum RecommendType {
  APP,
  MUSIC,
  BOOK,
  MOVIE,
  PRODUCT,
  URL,
  PLACE,
  MISC,
  WEIBO;
  
}
