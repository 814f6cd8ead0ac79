package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class InitSDKCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			// Without "url" the first backUrlList entry of the game config is used.
			String url = cmdMap.containsKey("url") ? cmdMap.get("url").toString() : "default";
			int orient = cmdMap.containsKey("orient") ? SDKCmd.intOf(cmdMap.get("orient")) : 1;
			SDKDelegate.initSdk(url, orient);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
