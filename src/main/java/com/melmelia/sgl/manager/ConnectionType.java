/*
 * Three network states reported by SendTopicManager.getConnectionType for the active network.
 */
package com.melmelia.sgl.manager;

public enum ConnectionType {
	NO_CONNECTION, WIFI, OTHER
}
