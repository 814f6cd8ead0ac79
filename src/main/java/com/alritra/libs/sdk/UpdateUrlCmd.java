/*
 * Passes the "url" value to the SNS delegate's updateServer. A missing "url" throws in toString,
 * and no update happens.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class UpdateUrlCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String url = cmdMap.get("url").toString();
			SNSDelegate.getInstance().updateServer(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
