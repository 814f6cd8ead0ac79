/*
 * Logs the "cmd" entry, reads "phoneNumber", "code" and "autoLogin" as strings and passes them in
 * that order to the delegate's phone registration; a missing key stops the call before the
 * delegate is reached and prints the exception.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class registPhoneCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String phoneNumber = map.get("phoneNumber").toString();
			String code = map.get("code").toString();
			String autoLogin = map.get("autoLogin").toString();
			SNSDelegate.getInstance().registPhone(phoneNumber, code, autoLogin);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
