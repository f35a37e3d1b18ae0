/*
 * Serializable description of an app, keyed by an AppKey, holding its name, category, icon,
 * description, seller, version, current and previous price and a timestamp. The constructors set
 * the descriptive fields, and only oldPrice and timestamp have setters afterwards. Device and app
 * id are not stored here but read through the key.
 */
package com.soldalor.common.data;

import com.soldalor.common.data.DeviceProfile.DeviceType;

import java.io.Serializable;

public class AppProfile implements Serializable {

    /**
     * Price value of a free app, zero.
     */
    public static final double FREE = 0;

    private static final long serialVersionUID = 1L;

    private AppKey id;

    /** app name. */
    private String name;

    /** app type. */
    private AppCategory category;

    /** app small icon. */
    private String imageUrl;

    /** app description. */
    private String description;

    /** app current price. */
    private double price;

    /** app last price. */
    private double oldPrice;

    /** app seller. */
    private String sellerName;

    /**
     * Stays 0 until setTimestamp is called; no constructor sets it.
     */
    private long timestamp;

    /** app version. */
    private String version;

    /**
     * Leaves every field null or zero; the implicit super() of subclass no-arg constructors such
     * as AppRecommendStats lands here.
     */
    protected AppProfile() {
    }

    public AppProfile(AppKey id, AppCategory category, String name, String imageUrl, double price,
                      String description, String sellerName, String version) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.description = description;
        this.sellerName = sellerName;
        this.version = version;
    }

    /**
     * Builds the key from device and appId, so device ANDROID with appId "123" gives key id
     * "ANDROID-123".
     */
    public AppProfile(DeviceType device, String appId, AppCategory category, String name,
                      String imageUrl, double price, String description, String sellerName,
                      String version) {
        this(new AppKey(device, appId), category, name, imageUrl, price, description, sellerName,
                version);
    }

    /**
     * Null when no key is set, as after the no-arg constructor; otherwise parsed from the key id.
     */
    public String getAppId() {
        return id == null ? null : id.getAppId();
    }

    public AppCategory getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public DeviceType getDevice() {
        return id == null ? null : id.getDevice();
    }

    public AppKey getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Zero unless setOldPrice was called, because the constructors never take a previous price.
     */
    public double getOldPrice() {
        return oldPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getSellerName() {
        return sellerName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setTimestamp(long now) {
        this.timestamp = now;
    }

}
