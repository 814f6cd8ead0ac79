/*
 * Starts the SNS delegate's ZyyLogin and ignores the map; exceptions are printed, not rethrown.
 */
package com.alritra.libs.sdk;

import java.util.Map;

class ZyyLoginCmd implements SDKCmd {

	@Override
	public void run(Map<String, Object> map) {
		try {
			SNSDelegate.getInstance().ZyyLogin();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
