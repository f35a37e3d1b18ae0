/*
 * Data-free ContentMarker implementation whose class alone marks the entry.
 */
package com.melmelia.sgl.manager;

public final class QqWeiboEntry implements ContentMarker {

}
