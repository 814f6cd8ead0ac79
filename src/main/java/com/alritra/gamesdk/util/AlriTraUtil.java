/*
 * Converts strings to Base64 text of bytes from the native desEncode and back through desDecode;
 * null and empty inputs pass through unchanged, and the native library loads at class
 * initialization.
 */
package com.alritra.gamesdk.util;

import android.text.TextUtils;

public class AlriTraUtil {

	public native static byte[] desEncode(String msg);
	
	public native static byte[] desDecode(byte[] msg);
	
	public static String encode(String msg){
		if(msg == null || msg.equals(""))
			return msg;
		return Base64.encode(desEncode(msg));
	}
	public static String decode(String msg){
		if(TextUtils.isEmpty(msg))
			return msg;
		byte[] bytes = Base64.decode(msg);
		if (bytes == null) {
			SDKLog.e("Base64 decode failed");
			return msg;
		}
		bytes = desDecode(bytes);
				
		return new String(bytes);
	}
	static{
		System.loadLibrary("nicai");
	}
}
