package com.alritra.gamesdk.util;

import com.alritra.framework.util.Validator;

/**
 * SDK-side name for the framework's string check.
 */
public class SDKValid {

	/** True when s is neither null nor empty. */
	public static boolean IsValidString(String s) {
		return Validator.isValidString(s);
	}
}
