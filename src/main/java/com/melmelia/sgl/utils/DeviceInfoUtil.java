/*
 * Reads device identifiers from system services. The telephony device id and SIM serial are
 * fetched fresh on each call, while the Wi-Fi MAC address is kept in a static field after the
 * first non-null read.
 */
package com.melmelia.sgl.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceInfoUtil {
    
    private static String cachedMacAddress = null;

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static String getSimSerialNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimSerialNumber();
	}
    
    public static String getMacAddress(Context context) {
        // Only a non-null address is reused. A null result, as when there is no connection info,
        // is looked up again on the next call.
        if (null != cachedMacAddress) {          
            return cachedMacAddress;
        }
        
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        cachedMacAddress = wifiInfo == null ? null : wifiInfo.getMacAddress();
        
        return cachedMacAddress;
    }
    
}
