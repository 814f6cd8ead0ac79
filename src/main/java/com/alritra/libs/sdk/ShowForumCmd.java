/*
 * Logs the "cmd" entry and the "url" value and nothing more; a missing url ends the call with no
 * output.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class ShowForumCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			Log.i(TAG, "run-map:" + map.get("cmd"));
			String url = map.get("url").toString();
			Log.i(TAG, "url:" + url);
		} catch (Exception e) {
		}
	}

}
