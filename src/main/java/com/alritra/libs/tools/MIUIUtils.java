package com.alritra.libs.tools;

/**
 * Detects a MIUI ROM by its version property.
 */
public class MIUIUtils {

	public static boolean isMIUI() {
		try {
			Class<?> sp = Class.forName("android.os.SystemProperties");
			String v = (String) sp.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
			return v != null && v.length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
