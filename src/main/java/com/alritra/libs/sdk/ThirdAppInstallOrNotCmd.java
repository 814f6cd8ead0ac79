/*
 * Takes the same three inputs as OpenThirdAppCmd but passes them to
 * FrameworkHelper.thirdAppInstallOrNot. appCode is converted with SDKCmd.intOf, so "12" and 12.0
 * both give 12, and any missing key skips the call.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.main.FrameworkHelper;

import java.util.Map;

class ThirdAppInstallOrNotCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String packageName = cmdMap.get("packageName").toString();
			String scheme = cmdMap.get("scheme").toString();
			int appCode = SDKCmd.intOf(cmdMap.get("appCode"));
			FrameworkHelper.thirdAppInstallOrNot(packageName, scheme, appCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
