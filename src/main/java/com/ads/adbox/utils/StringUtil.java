/*
 * Encodes bytes as Base64 text on a single line, because NO_WRAP suppresses line breaks.
 */
package com.ads.adbox.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

@SuppressLint("DefaultLocale")
public class StringUtil {
	private static String TAG = "StringUtil";

	public static String base64String(byte[] bytes) {
		byte[] res = Base64.encode(bytes, Base64.NO_WRAP);
		return new String(res);
	}

}
