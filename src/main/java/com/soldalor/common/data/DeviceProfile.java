/*
 * Stores one device's identity, hardware and client details, session and access times, and the
 * last message ids read for change-event and config syncing. Equality has two modes: when both
 * profiles have an assigned deviceId only the ids are compared, otherwise device type and uniqueId
 * decide through valueEquals. Hashing uses only device type and uniqueId, so it serves both modes.
 * The nested DeviceType enum adds a prefix map and a mobile test.
 */
package com.soldalor.common.data;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Map;

/**
 * The device information.
 *
 */
public class DeviceProfile implements WithId<DeviceId>, Serializable {
  private static final long serialVersionUID = 1L;

  public enum DeviceType {
    ANDROID,
    IPHONE,
    BROWSER;

    /**
     * Only ANDROID and IPHONE have prefixes, so looking up BROWSER returns null.
     */
    public static final Map<DeviceType, String> DEVICE_PREFIXES = ImmutableMap.<DeviceType, String> of(
        ANDROID, "A",
        IPHONE, "I"
        );

    public static boolean isMobileDevice(DeviceType deviceType) {
      // True only for the two mobile types; BROWSER and null give false.
      return deviceType == ANDROID || deviceType == IPHONE;
    }
  }

  /**
   * Null until setId assigns it. While either side's id is null, equals falls back to comparing
   * values.
   */
  private DeviceId deviceId;
  private IfriendId ifriendId;
  private DeviceType deviceType;
  private String phoneId;//Android Id ? Iphone ?
  private String simId;//Android only
  private String macAddress;
  private String uniqueId;//android Serial Id ? Iphone Serial Id ?
  /**
   * The constructor, getter and setter store and return this array reference as given, so changes
   * made through any holder show here.
   */
  private byte[] encrytionKey;

  private String clientVersion;
  private String firmwareVersion;
  private String hardwareModel;
  private String locale;
  private String channel;
  private String sessionId;
  /**
   * Both stay 0 until their setters run.
   */
  private long lastLoginTime;
  private long lastAccessTime;

  private MessageId lastReadChangeEventSyncId;
  private MessageId lastReadConfigSyncId;

  /**
   * Leaves every field unset, including deviceType and uniqueId, so two such profiles are equal
   * and hash alike.
   */
  public DeviceProfile() {

  }

  public DeviceProfile(DeviceType deviceType, String phoneId, String simId, String macAddress, String uniqueId,
      byte[] encrytionKey) {
    super();
    this.deviceType = deviceType;
    this.phoneId = phoneId;
    this.simId = simId;
    this.macAddress = macAddress;
    this.uniqueId = uniqueId;
    this.encrytionKey = encrytionKey;
  }

  @Override
  public boolean equals(Object o) {
    // instanceof is false for null, so equals(null) returns false.
    if (o instanceof DeviceProfile) {
      DeviceProfile other = (DeviceProfile)o;
      // Ids decide only when both are present. Example: ids A and B with the same type and
      // uniqueId are unequal, but if either id is null the two are compared by type and uniqueId
      // and found equal.
      if (null != deviceId && null != other.deviceId) {
        return deviceId.equals(other.deviceId);
      } else {
        return valueEquals(other);
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Hashes only the fields that never change after construction. A given deviceId always names
    // one device type and uniqueId, so profiles equal by id hash alike too.
    return Objects.hashCode(deviceType, uniqueId);
  }

  public String getChannel() {
    return channel;
  }

  public String getClientVersion() {
    return clientVersion;
  }

  public DeviceType getDeviceType() {
    return deviceType;
  }

  public byte[] getEncrytionKey() {
    return encrytionKey;
  }

  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  public String getHardwareModel() {
    return hardwareModel;
  }

  @Override
  public DeviceId getId() {
    return deviceId;
  }

  public IfriendId getIfriendId() {
    return ifriendId;
  }

  public long getLastAccessTime() {
    return lastAccessTime;
  }

  public long getLastLoginTime() {
    return lastLoginTime;
  }

  public MessageId getLastReadChangeEventSyncId() {
    return lastReadChangeEventSyncId;
  }

  public MessageId getLastReadConfigSyncId() {
    return lastReadConfigSyncId;
  }

  public String getLocale() {
    return locale;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public String getPhoneId() {
    return phoneId;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getSimId() {
    return simId;
  }

  public String getUniqueId() {
    return uniqueId;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  public void setEncrytionKey(byte[] encrytionKey) {
    this.encrytionKey = encrytionKey;
  }

  public void setFirmwareVersion(String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }

  public void setHardwareModel(String hardwareModel) {
    this.hardwareModel = hardwareModel;
  }

  /**
   * Assigning an id switches equals from value comparison to id comparison against any other
   * profile that also has an id.
   */
  public void setId(DeviceId id) {
    deviceId = id;
  }

  public void setIfriendId(IfriendId ifriendId) {
    this.ifriendId = ifriendId;
  }

  public void setLastAccessTime(long lastAccessTime) {
    this.lastAccessTime = lastAccessTime;
  }

  public void setLastLoginTime(long lastLoginTime) {
    this.lastLoginTime = lastLoginTime;
  }

  public void setLastReadChangeEventSyncId(MessageId lastReadChangeEventSyncId) {
    this.lastReadChangeEventSyncId = lastReadChangeEventSyncId;
  }

  public void setLastReadConfigSyncId(MessageId lastReadConfigSyncId) {
    this.lastReadConfigSyncId = lastReadConfigSyncId;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public boolean valueEquals(DeviceProfile other) {
    // Reads the other profile's fields directly, so a null argument throws NullPointerException.
    // Null uniqueIds (or types) on both sides still count as matching.
    return deviceType == other.deviceType && Objects.equal(uniqueId, other.uniqueId);
  }
}
