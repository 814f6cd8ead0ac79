/*
 * Asks the SNS delegate for the friend list. The map is read only to log its "cmd" value.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetFriendListCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			SNSDelegate.getInstance().getFriendList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
