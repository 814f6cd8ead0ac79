/*
 * Thin static helpers: the locale is read straight from the given configuration, the Android id is
 * handed to Http.getAndroidId, and each createUUID call returns a new random id as a string.
 */
package com.ads.adbox.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamesdk.util.Http;

import java.util.Locale;
import java.util.UUID;

/**
 * Small device helpers for AdboxDeviceInfo and AdboxDeviceId.
 */
public class Util {

	public static Locale getLocale(Configuration configuration) {
		return configuration.locale;
	}

	public static String getAndroidId(Context context) {
		return Http.getAndroidId(context);
	}

	public static String createUUID() {
		return UUID.randomUUID().toString();
	}
}
