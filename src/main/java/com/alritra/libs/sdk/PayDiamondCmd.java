/*
 * Handles the payDiamond command: passes the diamond fields, appInfo as the time and userId as the
 * client id to PayDelegate.payDiamond.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class PayDiamondCmd implements SDKCmd {
  @Override
  public void run(Map<String, Object> cmdMap) {
    try {
	  	Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
	  	// A missing key yields null and toString throws; the catch only prints it, so no payment
	  	// starts.
	  	PayDelegate.getInstance().payDiamond(cmdMap.get("diamondId").toString(), cmdMap.get("diamondName").toString(), 
	  					cmdMap.get("diamondCount").toString(), cmdMap.get("diamondPrice").toString(),
	  					cmdMap.get("appInfo").toString(), cmdMap.get("sdkName").toString(), cmdMap.get("userId").toString());
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
}
