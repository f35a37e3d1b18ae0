/*
 * Marker interface with no methods; UpdatableListView's scrollListener can be assigned to it.
 */
package com.melmelia.sgl.view;

public interface ListScrollCallback {
}
