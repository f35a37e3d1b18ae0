/*
 * Empty ContentMarker implementation whose class alone marks the entry.
 */
package com.melmelia.sgl.manager;

public final class LocalContactsEntry implements ContentMarker {
}
