/*
 * Produces an HMAC-SHA1 signature of a base string. The key is the a_2.b forms of a() and b()
 * joined by '&'. It is built on first use and cached in field a. The overridden setters b and c
 * clear that cache under the same lock before delegating, so the next signature rebuilds the key.
 * The inherited a(byte[]) turns the raw MAC bytes into the returned string.
 */
package net.oauth.a;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.oauth.OAuthException;
import net.oauth.a_2;

class a extends b {
	private SecretKey a = null;

	// HMAC-SHA1 over the base string; the key is cached until a secret changes
	private byte[] e(String baseString) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException {
		SecretKey key = null;
		// Only reading or building the key needs the lock; a new Mac is made on each call, so
		// concurrent calls never share one.
		synchronized (this) {
			if (a == null) {
				String keyString = a_2.b(a()) + '&' + a_2.b(b());
				byte[] keyBytes = keyString.getBytes("UTF-8");
				a = new SecretKeySpec(keyBytes, "HmacSHA1");
			}
			key = a;
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(key);
		byte[] text = baseString.getBytes("UTF-8");
		return mac.doFinal(text);
	}

	@Override
	protected final String a(String baseString) throws OAuthException {
		// Both checked failure types are wrapped in OAuthException, so callers handle a single
		// type.
		try {
			return a(e(baseString));
		} catch (GeneralSecurityException e) {
			throw new OAuthException(e);
		} catch (UnsupportedEncodingException e) {
			throw new OAuthException(e);
		}
	}

	@Override
	public final void b(String consumerSecret) {
		synchronized (this) {
			// Drops the cached key so the next signature is keyed with the new value.
			a = null;
		}
		super.b(consumerSecret);
	}

	@Override
	public final void c(String tokenSecret) {
		synchronized (this) {
			// Same as in b: clears the key so the next signature uses the new token secret.
			a = null;
		}
		super.c(tokenSecret);
	}
}
