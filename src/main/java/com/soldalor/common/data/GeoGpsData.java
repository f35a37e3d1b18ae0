/*
 * Serializable GPS reading: a geo point with altitude, accuracy, speed, the reading's own
 * timestamp and provider name, plus an adjusted flag. Only the point and the flag have setters, so
 * the other readings stay as constructed.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class GeoGpsData implements Serializable {
  private static final long serialVersionUID = 1L;
  private GeoPoint geoPoint;
  private boolean adjusted;
  private double altitude;
  private double accuracy;
  private double speed;
  private long gpsTimestamp;
  private String providerName;

  /**
   * Leaves the defaults in place: null point and provider, zero numbers, adjusted false.
   */
  GeoGpsData() {
    super();
  }

  public GeoGpsData(GeoPoint geoPoint, boolean adjusted, double altitude, double accuracy, double speed,
      long gpsTimestamp, String providerName) {
    super();
    this.geoPoint = geoPoint;
    this.adjusted = adjusted;
    this.altitude = altitude;
    this.accuracy = accuracy;
    this.speed = speed;
    this.gpsTimestamp = gpsTimestamp;
    this.providerName = providerName;
  }

  public double getAccuracy() {
    return accuracy;
  }

  public double getAltitude() {
    return altitude;
  }

  public GeoPoint getGeoPoint() {
    return geoPoint;
  }

  public long getGpsTimestamp() {
    return gpsTimestamp;
  }

  public String getProviderName() {
    return providerName;
  }

  public double getSpeed() {
    return speed;
  }

  public boolean isAdjusted() {
    return adjusted;
  }

  public void setAdjusted(boolean adjusted) {
    this.adjusted = adjusted;
  }

  public void setGeoPoint(GeoPoint geoPoint) {
    this.geoPoint = geoPoint;
  }
}
