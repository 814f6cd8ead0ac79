package com.alritra.gamesdk.util;

/**
 * Standard Base64 (with padding, on one line) for the protocol's encoded bytes.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** The decoded bytes, or null when s is not Base64. */
	public static byte[] decode(String s) {
		try {
			return android.util.Base64.decode(s, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
