/*
 * Where a recommended item came from, required by RecommendMessage.validate.
 */
package com.soldalor.common.data;

public enum RecommendSource {
  APP_STORE, 
  ANDROID_MARKET,
  DOUBAN,
  XIAMI,
  TAOBAO,
  INTERNET,
  GOOGLE,
  CUSTOM,
  SINA,
  QQ,
  POI;
}
