/*
 * Handles the exit query by passing the map's sdk value to SNSDelegate.exitGame; a missing key is
 * caught and printed.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class SDKExitCmd implements SDKCmd {
  @Override
  public void run(Map<String, Object> cmdMap) {
    try {
	  	Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
	  	String sdkName = cmdMap.get("sdk").toString();
	  	SNSDelegate.getInstance().exitGame(sdkName);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
}
