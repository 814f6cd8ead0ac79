/*
 * Passes the whole command map, its "cmd" entry included, to UMengStatistic.clickStat. Any
 * exception from it is printed and dropped.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;
import com.alritra.libs.statistic.UMengStatistic;

import java.util.Map;

class ClickStatCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			UMengStatistic.clickStat(cmdMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
