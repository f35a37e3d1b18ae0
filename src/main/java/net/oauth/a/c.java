/*
 * Wraps a map entry with a sort key: a_2.b of the entry's key and value, joined by a space.
 * compareTo compares those texts and toString returns the same text, so sorted entries come out in
 * that text order.
 */
package net.oauth.a;

import java.util.Map;

import net.oauth.a_2;

final class c implements Comparable {
	c(Map.Entry entry) {
		this.a = entry;
		// Turns null into null, not the text "null", before passing it to a_2.b.
		String k = a(entry.getKey());
		String v = a(entry.getValue());
		b = a_2.b(k) + " " + a_2.b(v);
	}

	final Map.Entry a;
	private final String b;

	private static String a(Object x) {
		return (x == null) ? null : x.toString();
	}

	@Override
	public final int compareTo(Object those) {
		c them = (c) those;
		return this.b.compareTo(them.b);
	}

	@Override public final String toString() {
		return b;
	}
}
