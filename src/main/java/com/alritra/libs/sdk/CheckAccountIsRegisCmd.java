/*
 * Reads a phone number from the command map and asks the SNS delegate whether that account is
 * registered. It checks either by password or by code, depending on which key is present.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class CheckAccountIsRegisCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			// A missing "phoneNumber" makes toString throw, so no check starts. A "Password" key
			// mapped to null also throws, because containsKey is true but toString fails.
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			// A password check when "Password" is given, otherwise an SMS code check.
			if (cmdMap.containsKey("Password")) {
				SNSDelegate.getInstance().CheckAccountIsRegisByPwd(phoneNumber, cmdMap.get("Password").toString());
			} else {
				SNSDelegate.getInstance().CheckAccountIsRegisByAuthCode(phoneNumber, cmdMap.get("code").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
