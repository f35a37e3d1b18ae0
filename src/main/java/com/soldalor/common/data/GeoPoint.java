/*
 * Stores a latitude and longitude that the public constructor rounds to six decimal places through
 * getE6Value. isValid checks the WGS ranges, equals compares the values scaled by E6, and toString
 * picks its format from isValid.
 */
package com.soldalor.common.data;

import com.google.common.base.Joiner;
import com.soldalor.common.util.Joiners;

import java.io.Serializable;

/**
 * GEO point holds latitude and longitude values rounded to six decimal places.
 */
public class GeoPoint implements Serializable {

  private static final Joiner JOINER = Joiners.LIST_JOINER;

  public static final int WGS_LATITUDE_MIN = -90;
  public static final int WGS_LATITUDE_MAX = 90;
  public static final int WGS_LONGITUDE_MIN = -180;
  public static final int WGS_LONGITUDE_MAX = 180;

  public static final double MARS_LATITUDE_MIN = 17.0;
  public static final double MARS_LATITUDE_MAX = 54.0;
  public static final double MARS_LONGITUDE_MIN = 73.0;
  public static final double MARS_LONGITUDE_MAX = 135.0;

  private static final int E6 = 1000000;

  private static final long serialVersionUID = 1L;
  private double latitude;
  private double longitude;

  GeoPoint() {
  }

  public GeoPoint(double latitude, double longitude) {
    this.latitude = getE6Value(latitude);
    this.longitude = getE6Value(longitude);
  }

  private double getE6Value(double value) {
    // Scales by a million, rounds to the nearest long and scales back; for example, 31.2345678
    // becomes 31234568 and then 31.234568.
    return Math.round(value * E6)*1.0/E6;
  }

  public static boolean isValid(GeoPoint geoPoint) {
    // Bounds are exclusive and null is rejected, so a latitude of exactly 90 or a longitude of
    // exactly -180 fails, while the 0,0 left by the no-argument constructor passes.
    return geoPoint != null && geoPoint.latitude > WGS_LATITUDE_MIN
            && geoPoint.latitude < WGS_LATITUDE_MAX
            && geoPoint.longitude > WGS_LONGITUDE_MIN
            && geoPoint.longitude < WGS_LONGITUDE_MAX;
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof GeoPoint) {
      GeoPoint that = (GeoPoint) obj;
      // Each coordinate is multiplied by E6 and truncated toward zero by the int cast before
      // comparing, so only the first six decimals count.
      result = ((int) (this.latitude * E6) == (int) (that.latitude * E6) && (int) (this.longitude * E6) == (int) (that.longitude * E6));
    }
    return result;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  @Override
  public int hashCode() {
    // Sum of the two coordinates truncated to int; for example, 31.5 and 121.7 give 153.
    return (int) (latitude + longitude);
  }

  @Override
  public String toString() {
    return isValid(this) ? JOINER.join(this.latitude, this.longitude) : JOINER.join(this.latitude / E6,
            this.longitude / E6);
  }

}
