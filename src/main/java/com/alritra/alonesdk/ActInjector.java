/*
 * Forwards activity lifecycle events. onCreate and onResult pass the activity and its results to
 * ThirdSDKManager, and the other hooks only write an info log line.
 */
package com.alritra.alonesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.SDKLife;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

/**
 * Activity lifecycle hook: sets up the third-party SDKs and passes activity results on to them.
 */
public class ActInjector {

    public void onCreate(Activity activity, Bundle bundle) {
        // The saved-state bundle is not passed on; the third-party SDKs receive only the activity.
        ThirdSDKManager.get().onCreate(activity);
    }

    public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request code, result code and intent are bundled into one SDKLife.ActivityResult; the
        // activity argument is not forwarded.
        ThirdSDKManager.get().onActivityResult(new SDKLife.ActivityResult(requestCode, resultCode, data));
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SDKLog.i("onNewIntent " + intent);
    }

    public void onStart(Activity activity) {
        SDKLog.i("onStart");
    }

    public void onRestart(Activity activity) {
        SDKLog.i("onRestart");
    }

    public void onResume(Activity activity) {
        SDKLog.i("onResume");
    }

    public void onPause(Activity activity) {
        SDKLog.i("onPause");
    }

    public void onStop(Activity activity) {
        SDKLog.i("onStop");
    }

    public void onDestroy(Activity activity) {
        SDKLog.i("onDestroy");
    }
}
