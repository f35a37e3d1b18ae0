/*
 * An empty final type with no fields or methods; it only implements ContentMarker.
 */
package com.melmelia.sgl.manager;

public final class RenrenEntry implements ContentMarker {
}
