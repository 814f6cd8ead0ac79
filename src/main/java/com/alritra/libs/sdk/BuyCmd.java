/*
 * Handles the buy command by reading prodId, prodName, prodPrice and payCode as strings and
 * handing them to PayDelegate.pay. A missing key throws before pay is called, the catch only
 * prints it, and no payment starts.
 */
package com.alritra.libs.sdk;

import com.alritra.framework.util.Log;

import java.util.Map;

class BuyCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> cmdMap) {
		try {
			Log.i(TAG, "run-map:" + cmdMap.get("cmd"));
			String prodId = cmdMap.get("prodId").toString();
			String prodName = cmdMap.get("prodName").toString();
			String prodPrice = cmdMap.get("prodPrice").toString();
			String payCode = cmdMap.get("payCode").toString();
			PayDelegate.getInstance().pay(prodId, prodName, prodPrice, payCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
