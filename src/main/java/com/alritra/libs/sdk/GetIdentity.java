/*
 * Passes the "type" value as text to the SNS delegate's GetIdentity. Without "type" the call is
 * skipped and the exception printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetIdentity implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String type = cmdMap.get("type").toString();
			SNSDelegate.getInstance().GetIdentity(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
