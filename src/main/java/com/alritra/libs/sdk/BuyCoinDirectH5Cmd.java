/*
 * Handles the H5 form of the direct diamond purchase. It takes the same seven values as
 * BuyCoinDirectCmd plus appId and payData, reads all of them as strings and passes them in order
 * to PayDelegate.buyCoinDirectH5.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BuyCoinDirectH5Cmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String diamondId = cmdMap.get("diamondId").toString();
			String diamondName = cmdMap.get("diamondName").toString();
			String diamondCount = cmdMap.get("diamondCount").toString();
			String diamondPrice = cmdMap.get("diamondPrice").toString();
			String appInfo = cmdMap.get("appInfo").toString();
			String sdkName = cmdMap.get("sdkName").toString();
			String userId = cmdMap.get("userId").toString();
			// appId and payData are required as well. Any missing key throws before the call, and
			// the catch only prints it.
			String appId = cmdMap.get("appId").toString();
			String payData = cmdMap.get("payData").toString();
			PayDelegate.getInstance().buyCoinDirectH5(diamondId, diamondName, diamondCount, diamondPrice, appInfo, sdkName, userId, appId, payData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
