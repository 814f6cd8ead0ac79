/*
 * Handles the bind-mobile command by reading userId, phoneNumber and code as strings and passing
 * them, with the optional autoLogin, to SNSDelegate.bindMobile.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BindMobileCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			// These three keys are required. A missing one makes toString throw before bindMobile
			// runs, and the catch only prints it.
			String userId = cmdMap.get("userId").toString();
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			String code = cmdMap.get("code").toString();
			// "autoLogin" is optional here: bindMobile only compares it with "1".
			Object autoLogin = cmdMap.get("autoLogin");
			SNSDelegate.getInstance().bindMobile(userId, phoneNumber, code,
					autoLogin == null ? null : autoLogin.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
