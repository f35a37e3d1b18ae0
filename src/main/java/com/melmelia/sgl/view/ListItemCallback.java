/*
 * Marker interface with no methods; implementing it adds no obligations.
 */
package com.melmelia.sgl.view;

public interface ListItemCallback {
}
