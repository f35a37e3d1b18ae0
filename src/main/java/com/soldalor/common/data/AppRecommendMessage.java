/*
 * Recommendation message for an app, adding device type, category, price and seller to
 * RecommendMessage. The public constructor fixes the source to ANDROID_MARKET and the device to
 * ANDROID. App id and package name both read the same target id.
 */
package com.soldalor.common.data;

import com.soldalor.common.data.DeviceProfile.DeviceType;

public class AppRecommendMessage extends RecommendMessage {

    private static final long serialVersionUID = 1L;

    /** 硬件平台 */
    @SizeLimit(128)
    private DeviceType deviceType;

    /** 类别 */
    private AppCategory category;

    /** 应用的价格 */
    private double price;

    /** 应用的提供商 */
    @SizeLimit(128)
    private String seller;

    /**
     * Sets only the recommend type to APP, so the device type stays null here.
     */
    AppRecommendMessage() {
        setRecommendType(RecommendType.APP);
    }

    public AppRecommendMessage(long timestamp, IfriendId sender, String wall, String url,
            String appName) {
        super(timestamp, sender, wall, RecommendSource.ANDROID_MARKET, RecommendType.APP, url);
        setName(appName);
        deviceType = DeviceType.ANDROID;
    }

    /**
     * Returns the same value as getPackageName, since both read the target id.
     */
    public String getAppId() {
        return getTargetId();
    }

    public String getAppName() {
        return getName();
    }

    public AppCategory getCategory() {
        return category;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getPackageName() {
        return getTargetId();
    }

    public double getPrice() {
        return price;
    }

    public String getSeller() {
        return seller;
    }

    public void setCategory(AppCategory category) {
        this.category = category;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

}
