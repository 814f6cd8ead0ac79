package com.alritra.alonesdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

/**
 * Application lifecycle hook: hands the application context to the SDK.
 */
public class AppInjector {

    public void attachBaseContext(Context base, Application app) {
        // The application itself is used: its getApplicationContext() is not set up yet here.
        attach(app);
    }

    public void onCreate(Application app) {
        attach(app);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDKLog.i("onConfigurationChanged " + newConfig);
    }

    private void attach(Application app) {
        Configs.setCtx(app);
        ThirdSDKManager.get().init(app);
    }
}
