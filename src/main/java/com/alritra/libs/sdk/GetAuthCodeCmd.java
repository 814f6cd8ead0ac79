/*
 * Requests an auth code for "phoneNumber" of kind "smsType" through the SNS delegate. Both keys
 * are required, since either one missing throws before the request.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetAuthCodeCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			String smsType = cmdMap.get("smsType").toString();
			SNSDelegate.getInstance().GetAuthCode(phoneNumber, smsType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
