/*
 * Empty final class that declares ContentMarker and adds no members.
 */
package com.melmelia.sgl.manager;

public final class StubWatcherA implements ContentMarker {

}
