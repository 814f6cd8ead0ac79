/*
 * Logs the "cmd" entry and passes the "type" value to the SNS delegate's registration check; a
 * missing type or any delegate exception is printed and swallowed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class checkThirdAccountIsRegisCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String type = map.get("type").toString();
			SNSDelegate.getInstance().checkThirdAccountIsRegis(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
