/*
 * Handles password reset: passes phoneNumber, Password (capital P key) and code from the map to
 * SNSDelegate.ResetPassWord; a missing key throws and is only printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ResetPassWord implements SDKCmd {
	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			String password = cmdMap.get("Password").toString();
			String code = cmdMap.get("code").toString();
			
			SNSDelegate.getInstance().ResetPassWord(phoneNumber, password,code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
