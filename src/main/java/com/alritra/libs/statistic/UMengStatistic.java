package com.alritra.libs.statistic;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Game statistics handed to the analytics agent. clickStat takes "eventId" and an optional
 * "label"; timerStat takes "eventId", "duration" (a number) and passes every other entry except
 * "cmd" as a string attribute.
 */
public class UMengStatistic {
	private static final String TAG = "UMengStatistic";
	private static Context context_;

	public static void init(Context ctx) {
		context_ = ctx;
		Log.i(TAG, "init");
	}

	public static void clickStat(Map<String, Object> cmdMap) {
		String eventId = String.valueOf(cmdMap.get("eventId"));
		Object label = cmdMap.get("label");
		if (label == null) {
			MobclickAgent.onEvent(context_, eventId);
		} else {
			MobclickAgent.onEvent(context_, eventId, label.toString());
		}
	}

	public static void timerStat(Map<String, Object> cmdMap) {
		String eventId = String.valueOf(cmdMap.get("eventId"));
		Object duration = cmdMap.get("duration");
		int du = duration == null ? 0 : (int) Double.parseDouble(duration.toString());
		Map<String, String> attrs = new HashMap<String, String>();
		for (Map.Entry<String, Object> e : cmdMap.entrySet()) {
			String k = e.getKey();
			if (!k.equals("cmd") && !k.equals("eventId") && !k.equals("duration") && e.getValue() != null) {
				attrs.put(k, e.getValue().toString());
			}
		}
		MobclickAgent.onEventValue(context_, eventId, attrs, du);
	}
}
