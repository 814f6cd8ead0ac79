/*
 * Forwards a complaint to SDKDelegate.complainUser. userId is sent as text via toString, so if the
 * map holds it as the Double 42.0, the delegate receives "42.0", not "42".
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ComplainTheOtherUserCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String userId = cmdMap.get("userId").toString();
			String complainInfo = cmdMap.get("complainInfo").toString();
			SDKDelegate.complainUser(userId, complainInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
