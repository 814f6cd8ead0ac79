package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class GetProductlistCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			// No delegate offers a product list; the command is only logged.
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
