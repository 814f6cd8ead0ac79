/*
 * Handles the bind-third-SDK command by passing the map's "userId" and "type" as strings to
 * SNSDelegate.bindThirdSdk. If either key is missing, the exception is printed and nothing is
 * bound.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BindThirdSdkCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String userId = cmdMap.get("userId").toString();
			String type = cmdMap.get("type").toString();
			SNSDelegate.getInstance().bindThirdSdk(userId, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
