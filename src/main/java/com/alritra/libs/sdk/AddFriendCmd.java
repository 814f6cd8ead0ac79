/*
 * Handles the add-friend command by passing the map's "userId" as a string to
 * SNSDelegate.addFriend. A missing userId throws, and the catch only prints the exception.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class AddFriendCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String userId = cmdMap.get("userId").toString();
			SNSDelegate.getInstance().addFriend(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
