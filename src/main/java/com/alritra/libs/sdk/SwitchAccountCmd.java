/*
 * Logs the "cmd" entry, then hands the "userId" value to the SNS delegate's account switch;
 * failures such as a missing userId are printed and swallowed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SwitchAccountCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String userId = map.get("userId").toString();
			SNSDelegate.getInstance().SwitchAccount(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
