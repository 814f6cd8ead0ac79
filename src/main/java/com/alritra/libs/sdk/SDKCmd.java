package com.alritra.libs.sdk;

import java.util.Map;

/**
 * Handles one JSON command from the game; SDKManager picks the handler by the "cmd" value.
 */
interface SDKCmd {
	String TAG = "SDKCmd";

	void run(Map<String, Object> cmdMap);

	/** Gson reads JSON numbers as Double; a string such as "3" is accepted too. */
	static int intOf(Object v) {
		return Double.valueOf(v.toString()).intValue();
	}
}
