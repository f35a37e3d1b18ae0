/*
 * Keeps a singleton map of string keys to counts; clear empties it and does nothing when no
 * instance exists.
 */
package com.melmelia.sgl.manager;

import java.util.HashMap;

public final class StringCounterCache {
	private static StringCounterCache instance = null;
	
	private HashMap<String, Integer> counts;
	
	public synchronized static void clear() {
		if (instance != null) {
			instance.counts.clear();
		}
	}
}
