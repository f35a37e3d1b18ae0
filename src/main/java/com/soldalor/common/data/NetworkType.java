/*
 * Kinds of network connection, from Wi-Fi to specific mobile technologies.
 */
package com.soldalor.common.data;

public enum NetworkType {
	TYPE_WIFI, TYPE_MOBILE, TYPE_3G, TYPE_4G, TYPE_GPRS, TYPE_EDGE, TYPE_WIMAX
}
