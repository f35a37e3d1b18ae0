/*
 * Identifies an app by a device type and an app id joined as "DEVICE-appId", for example
 * "ANDROID-123". Only that string id is stored and compared. The two parts are transient and
 * rebuilt lazily from it by the getters.
 */
package com.soldalor.common.data;

import com.soldalor.common.data.DeviceProfile.DeviceType;

/**
 * Id of Application.
 */
public class AppKey extends BaseId implements Comparable<AppKey> {

    private static final long serialVersionUID = 1L;

    private transient String appId;

    private transient DeviceType device;

    AppKey() {
    }

    public AppKey(DeviceType device, String appId) {
        super(device + "-" + appId);
        this.device = device;
        this.appId = appId;
    }

    public AppKey(String id) {
        super(id);
    }

    /**
     * Splits on the first hyphen only, so "ANDROID-com-x" gives ANDROID and "com-x". An unknown
     * prefix falls back to IPHONE. An id with no hyphen becomes the app id itself.
     */
    private void parseId() {
        if (device == null) {
            String[] parts = getId().split("-", 2);
            try {
                device = DeviceType.valueOf(parts[0]);
            } catch (Exception e) {
                device = DeviceType.IPHONE;
            }
            appId = parts.length > 1 ? parts[1] : parts[0];
        }
    }

    @Override
    public int compareTo(AppKey o) {
        return o == null ? 1 : getId().compareTo(o.getId());
    }

    public String getAppId() {
        parseId();
        return appId;
    }

    public DeviceType getDevice() {
        parseId();
        return device;
    }

}
