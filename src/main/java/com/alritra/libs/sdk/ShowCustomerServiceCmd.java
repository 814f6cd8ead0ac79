/*
 * Only logs the request's "cmd" entry; any exception while doing so is printed and swallowed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ShowCustomerServiceCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
