/*
 * Logs in by phone number and password through the SNS delegate, using the capitalised "Password"
 * key like CheckAccountIsRegisCmd. All three keys must be present or the login never starts.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class LoginByPasswordCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			String password = cmdMap.get("Password").toString();
			String autoLogin = cmdMap.get("autoLogin").toString();
			SNSDelegate.getInstance().LoginByPassword(phoneNumber, password, autoLogin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
