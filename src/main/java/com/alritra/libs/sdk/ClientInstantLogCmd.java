/*
 * Collects fourteen fields from the command map and hands them to SDKDelegate.reportInstantLog in
 * a single call. Every key must be present: the first missing one throws in toString, and the
 * catch skips the whole report.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ClientInstantLogCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String logReportUrl = cmdMap.get("logReportUrl").toString();
			String clientId = cmdMap.get("clientId").toString();
			// SDKCmd.intOf goes through Double.intValue, which truncates toward zero and
			// saturates, so 12.9 becomes 12 and 3e9 becomes 2147483647. A non-numeric string
			// throws NumberFormatException.
			int userId = SDKCmd.intOf(cmdMap.get("userId"));
			int gameId = SDKCmd.intOf(cmdMap.get("gameId"));
			String uuid = cmdMap.get("uuid").toString();
			String logId = cmdMap.get("logId").toString();
			String reason = cmdMap.get("reason").toString();
			String extraInfo = cmdMap.get("extraInfo").toString();
			int appId = SDKCmd.intOf(cmdMap.get("appId"));
			int logNumber1 = SDKCmd.intOf(cmdMap.get("logNumber1"));
			int logNumber2 = SDKCmd.intOf(cmdMap.get("logNumber2"));
			int logNumber3 = SDKCmd.intOf(cmdMap.get("logNumber3"));
			int logNumber4 = SDKCmd.intOf(cmdMap.get("logNumber4"));
			int logNumber5 = SDKCmd.intOf(cmdMap.get("logNumber5"));
			SDKDelegate.reportInstantLog(logReportUrl, clientId, userId, gameId, uuid, logId, reason, extraInfo, appId,
					logNumber1, logNumber2, logNumber3, logNumber4, logNumber5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
