/*
 * Hands the "type" string to the SNS delegate's LoginByThirdSDKCmd. Without "type" the exception
 * is printed and no login starts.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class LoginByThirdSDKCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String type = cmdMap.get("type").toString();
			SNSDelegate.getInstance().LoginByThirdSDKCmd(type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
