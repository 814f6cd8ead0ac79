/*
 * Passes "userId" as text and "stateCode" converted by SDKCmd.intOf to the SNS delegate's
 * sendFriendReqVerify. A stateCode of 2.0 or "2" gives 2; a non-numeric one throws.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SendFriendReqVerifyCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String userId = cmdMap.get("userId").toString();
			int stateCode = SDKCmd.intOf(cmdMap.get("stateCode"));
			SNSDelegate.getInstance().sendFriendReqVerify(userId, stateCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
