/*
 * Serializable bean describing a resolved place: an optional GeoPoint, a chain of text fields from
 * country and city down through district, five locality levels, street and house number, and an
 * AccuracyLevel. Every field is read and written through plain getters and setters with no checks,
 * so any field may be null. The full constructor fills every field except accuracy, which stays
 * null until setAccuracy is called.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class GeoLocationInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Grades how closely the address matched; no method here derives a level, so callers must assign
   * it through setAccuracy.
   */
  public enum AccuracyLevel {
    PROVIDER,
    LEVEL1,
    LEVEL2,
    LEVEL3,
    MATCH,
    ERROR
  }

  /**
   * Set by neither constructor, so it is null until setAccuracy runs.
   */
  private AccuracyLevel accuracy;
  /**
   * Stored without any GeoPoint.isValid check, so null or out-of-range points pass through
   * unchanged.
   */
  private GeoPoint geoPoint;
  private String cityName;
  private String countryName;
  private String districtName;
  private String localityLevel1;
  private String localityLevel2;
  private String localityLevel3;
  private String localityLevel4;
  private String localityLevel5;
  private String street;
  private String number;

  /**
   * Leaves every field null; fill it through the setters.
   */
  public GeoLocationInfo() {
  }

  /**
   * Parameter order puts countryName before cityName, unlike the field order, so positional
   * callers must pass the country first; arguments are stored as given, nulls included.
   */
  public GeoLocationInfo(GeoPoint geoPoint, String countryName, String cityName,
                         String districtName, String localityLevel1, String localityLevel2, String localityLevel3,
                         String localityLevel4, String localityLevel5, String street, String number) {
    this.geoPoint = geoPoint;
    this.countryName = countryName;
    this.cityName = cityName;
    this.districtName = districtName;
    this.localityLevel1 = localityLevel1;
    this.localityLevel2 = localityLevel2;
    this.localityLevel3 = localityLevel3;
    this.localityLevel4 = localityLevel4;
    this.localityLevel5 = localityLevel5;
    this.street = street;
    this.number = number;
  }

  public AccuracyLevel getAccuracy() {
    return accuracy;
  }

  public String getCityName() {
    return cityName;
  }

  public String getCountryName() {
    return countryName;
  }

  public String getDistrictName() {
    return districtName;
  }

  public GeoPoint getGeoPoint() {
    return geoPoint;
  }

  public String getLocalityLevel1() {
    return localityLevel1;
  }

  public String getLocalityLevel2() {
    return localityLevel2;
  }

  public String getLocalityLevel3() {
    return localityLevel3;
  }

  public String getLocalityLevel4() {
    return localityLevel4;
  }

  public String getLocalityLevel5() {
    return localityLevel5;
  }

  public String getNumber() {
    return number;
  }

  public String getStreet() {
    return street;
  }

  public void setAccuracy(AccuracyLevel accuracy) {
    this.accuracy = accuracy;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public void setCountryName(String countryName) {
    this.countryName = countryName;
  }

  public void setDistrictName(String districtName) {
    this.districtName = districtName;
  }

  public void setGeoPoint(GeoPoint geoPoint) {
    this.geoPoint = geoPoint;
  }

  public void setLocalityLevel1(String localityLevel1) {
    this.localityLevel1 = localityLevel1;
  }

  public void setLocalityLevel2(String localityLevel2) {
    this.localityLevel2 = localityLevel2;
  }

  public void setLocalityLevel3(String localityLevel3) {
    this.localityLevel3 = localityLevel3;
  }

  public void setLocalityLevel4(String localityLevel4) {
    this.localityLevel4 = localityLevel4;
  }

  public void setLocalityLevel5(String localityLevel5) {
    this.localityLevel5 = localityLevel5;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setStreet(String street) {
    this.street = street;
  }

}
