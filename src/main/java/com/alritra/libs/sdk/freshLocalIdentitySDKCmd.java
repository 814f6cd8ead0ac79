/*
 * Logs the "cmd" entry and asks the SNS delegate to refresh the local identity; exceptions are
 * printed and swallowed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class freshLocalIdentitySDKCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			SNSDelegate.getInstance().freshLocalIdentity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
