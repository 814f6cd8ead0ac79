/*
 * Reads "lbsinfo", "type" and "game" as strings and passes them, in that order, to the SNS
 * delegate's getRank. Any missing key skips the request.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetRankCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String lbsinfo = cmdMap.get("lbsinfo").toString();
			String type = cmdMap.get("type").toString();
			String game = cmdMap.get("game").toString();
			SNSDelegate.getInstance().getRank(lbsinfo, type, game);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
