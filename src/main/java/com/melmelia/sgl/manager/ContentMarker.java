/*
 * Marker type with no methods, used to tag a piece of content.
 */
package com.melmelia.sgl.manager;

public abstract interface ContentMarker {

}
