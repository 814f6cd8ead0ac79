/*
 * Reads seven profile fields as strings and passes them, in the order read, to the SNS delegate's
 * setUserInfo.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SetUserInfoCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			// Every key must be present even if its value is unchanged: the first missing one
			// throws, and setUserInfo is never called. A number held as a Double becomes text such
			// as "1.0".
			String gender = cmdMap.get("gender").toString();
			String nickName = cmdMap.get("nickName").toString();
			String location = cmdMap.get("location").toString();
			String signature = cmdMap.get("signature").toString();
			String headUrl = cmdMap.get("headUrl").toString();
			String small_pic = cmdMap.get("small_pic").toString();
			String big_pic = cmdMap.get("big_pic").toString();
			SNSDelegate.getInstance().setUserInfo(gender, nickName, location, signature, headUrl, small_pic, big_pic);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
