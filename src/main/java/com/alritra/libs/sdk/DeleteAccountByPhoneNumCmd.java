/*
 * Asks the SNS delegate to delete the account for the given "phoneNumber". Without that key
 * nothing is deleted and only a stack trace is printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class DeleteAccountByPhoneNumCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String phoneNumber = cmdMap.get("phoneNumber").toString();
			SNSDelegate.getInstance().DeleteAccountByPhoneNum(phoneNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
