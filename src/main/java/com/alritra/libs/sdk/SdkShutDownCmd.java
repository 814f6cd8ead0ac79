/*
 * Passes the map's "sdkName" value to the framework's SDK shut-down call; a missing key throws.
 */
package com.alritra.libs.sdk;

import com.alritra.main.FrameworkHelper;

import java.util.Map;

class SdkShutDownCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		FrameworkHelper.sdkShutDown(map.get("sdkName").toString());
	}

}
