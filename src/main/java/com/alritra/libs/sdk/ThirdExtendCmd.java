/*
 * Forwards an "action" name and its "params" text to the SNS delegate's thirdExtend. Both keys are
 * required, so a missing one means no call.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ThirdExtendCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String action = cmdMap.get("action").toString();
			String params = cmdMap.get("params").toString();
			SNSDelegate.getInstance().thirdExtend(action, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
