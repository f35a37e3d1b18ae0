/*
 * Carries no data and only routes a splash request to SplashThread.
 */
package com.melmelia.sgl.request;

public class SplashParam extends RequestParam {
  public SplashParam() {
    
  }

  @Override
  public Class<? extends RequestThread> getRequestThreadClass() {
    return SplashThread.class;
  }
}
