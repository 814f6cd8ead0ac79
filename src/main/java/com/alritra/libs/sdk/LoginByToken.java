/*
 * Logs in with the "token" value through the SNS delegate. A missing token throws in toString and
 * the call is skipped.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class LoginByToken implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String token = cmdMap.get("token").toString();
			SNSDelegate.getInstance().LoginByToken(token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
