package com.alritra.libs.tools;

import android.os.Build;

/**
 * Detects a Flyme ROM by its build display name.
 */
public class FlymeUtils {

	public static boolean isFlyme() {
		return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
	}
}
