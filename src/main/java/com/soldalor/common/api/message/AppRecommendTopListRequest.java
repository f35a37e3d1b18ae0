/*
 * Carries the parameters of a top-list request for app recommendations: an app category, a device
 * type and a result count. All three are set once through the public constructor and read back
 * through getters. The class is marked deprecated.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.AppCategory;
import com.soldalor.common.data.DeviceProfile;

@Deprecated
public class AppRecommendTopListRequest extends ApiRequest {
    private static final long serialVersionUID = 1L;
    /**
     * ALL_CATEGORY is null, so a request built with it holds a null category.
     */
    public static final AppCategory ALL_CATEGORY = null;
    public static final int DEFAULT_SIZE = 100;
    private AppCategory category;
    private DeviceProfile.DeviceType deviceType;
    private int size;

    AppRecommendTopListRequest() {
    }

    public AppRecommendTopListRequest(AppCategory category, DeviceProfile.DeviceType deviceType, int size) {
        this.category = category;
        this.deviceType = deviceType;
        this.size = size;
    }

    public AppCategory getCategory() {
        return this.category;
    }

    public DeviceProfile.DeviceType getDeviceType() {
        return this.deviceType;
    }

    public int getSize() {
        return this.size;
    }
}
