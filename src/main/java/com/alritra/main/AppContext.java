/*
 * Forwards the application's attach, create and configuration-change callbacks to AloneSdk's app
 * injector, calling TYAdSdk after it on attach and create. SDK logging is switched on during
 * attach, and onCreate first loads two native libraries.
 */
package com.alritra.main;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ads.tuyooads.TYAdSdk;
import com.alritra.alonesdk.AloneSdk;

public class AppContext extends Application {

	private static String TAG = "AppContext";
	private static boolean isLowMemory_ = false;

	
	@Override
	public void onCreate() {
		super.onCreate();

		System.loadLibrary("ProtocolEncode");
		System.loadLibrary("ftcode");

		AloneSdk.getAppInjector().onCreate(this);

		TYAdSdk.getInstance().onApplicationCreate(this);

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AloneSdk.logEnable(true);

		AloneSdk.getAppInjector().attachBaseContext(base, this);

		TYAdSdk.getInstance().onAttachBaseContext(base, this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only AloneSdk gets configuration changes; TYAdSdk is not called here.
		AloneSdk.getAppInjector().onConfigurationChanged(newConfig);
	}


}
