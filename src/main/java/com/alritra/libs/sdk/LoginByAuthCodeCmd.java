/*
 * Logs in with "phoneNumber", "code" and "autoLogin" through the SNS delegate. autoLogin is passed
 * as text, so a boolean true arrives as "true", and any missing key cancels the login.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class LoginByAuthCodeCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			String code = cmdMap.get("code").toString();
			String autoLogin = cmdMap.get("autoLogin").toString();
			SNSDelegate.getInstance().LoginByAuthCode(phoneNumber, code, autoLogin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
