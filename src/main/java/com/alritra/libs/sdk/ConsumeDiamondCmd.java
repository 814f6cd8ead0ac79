/*
 * Gathers seven fields from the command map and passes them, all as strings and in that order, to
 * PayDelegate's consumeDiamond.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ConsumeDiamondCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String diamondId = cmdMap.get("diamondId").toString();
			String diamondName = cmdMap.get("diamondName").toString();
			// Count and price stay text: a number held as a Double becomes text such as "5.0". A
			// missing key aborts before PayDelegate is reached.
			String diamondCount = cmdMap.get("diamondCount").toString();
			String diamondPrice = cmdMap.get("diamondPrice").toString();
			String appInfo = cmdMap.get("appInfo").toString();
			String sdkName = cmdMap.get("sdkName").toString();
			String userId = cmdMap.get("userId").toString();
			PayDelegate.getInstance().consumeDiamond(diamondId, diamondName, diamondCount, diamondPrice, appInfo, sdkName, userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
