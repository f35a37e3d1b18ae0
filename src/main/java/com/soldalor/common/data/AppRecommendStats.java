/*
 * Pairs an app profile with a ranking. The copy constructor rebuilds the profile through the
 * parent constructor and then copies oldPrice separately, because the parent constructors do not
 * take it. The timestamp is not copied.
 */
package com.soldalor.common.data;

import com.soldalor.common.data.DeviceProfile.DeviceType;

import java.io.Serializable;

public class AppRecommendStats extends AppProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the same app id and device that the parent's AppKey yields; both are assigned together
     * in the constructor.
     */
    private String appId;

    private DeviceType device;

    private int ranking;

    AppRecommendStats() {
    }

    public AppRecommendStats(AppProfile appInfo, int ranking) {
        this(appInfo.getDevice(), appInfo.getAppId(), appInfo.getCategory(), appInfo.getName(),
                appInfo.getImageUrl(), appInfo.getPrice(), appInfo.getDescription(), appInfo
                        .getSellerName(), appInfo.getVersion(), ranking);
        setOldPrice(appInfo.getOldPrice());
    }

    AppRecommendStats(DeviceType device, String appId, AppCategory category, String name,
            String imageUrl, double price, String description, String sellerName, String version,
            int ranking) {
        super(new AppKey(device, appId), category, name, imageUrl, price, description, sellerName,
                version);
        this.ranking = ranking;
        this.appId = appId;
        this.device = device;
    }

    public int getRanking() {
        return ranking;
    }
}
