/*
 * Sends "extraInfo" and "userData" as strings to SDKDelegate.reportUserAction. Both keys are
 * required, and a missing one skips the report.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ReportUserActionCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String extraInfo = cmdMap.get("extraInfo").toString();
			String userData = cmdMap.get("userData").toString();
			SDKDelegate.reportUserAction(extraInfo, userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
