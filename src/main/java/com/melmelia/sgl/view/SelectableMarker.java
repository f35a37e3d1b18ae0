/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.melmelia.sgl.view;

public interface SelectableMarker {

}
