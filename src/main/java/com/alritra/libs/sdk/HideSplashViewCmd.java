/*
 * Calls FrameworkHelper.hideSplashView directly, without going through either SDK delegate. The
 * map is read only to log "cmd".
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.main.FrameworkHelper;

import java.util.Map;

class HideSplashViewCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			FrameworkHelper.hideSplashView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
