/*
 * Returns the same text for any base string: the a_2.b forms of a() and b() joined by '&'. The
 * text is built once and cached until setter b or c clears it.
 */
package net.oauth.a;

import net.oauth.a_2;

class d extends b {
	private String a = null;

	private synchronized String c() {
		if (a == null) {
			a = a_2.b(a()) + '&' + a_2.b(b());
		}
		return a;
	}

	@Override
	public final String a(String baseString) {
		return c();
	}

	@Override public final void b(String consumerSecret) {
		synchronized (this) {
			a = null;
		}
		super.b(consumerSecret);
	}
	@Override public final void c(String tokenSecret) {
		synchronized (this) {
			a = null;
		}
		super.c(tokenSecret);
	}
}
