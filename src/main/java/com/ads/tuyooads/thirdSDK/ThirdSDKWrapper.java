/*
 * Entry point the host Application calls. It hooks the activity lifecycle and passes events to
 * ThirdSDKManger only for the launcher activity named in the manifest. onAttachBaseContext must
 * run first so the adapters exist. onApplicationCreate then reads the launcher name, registers the
 * callbacks and lets the adapters register themselves, and init starts the configured channel.
 * Lifecycle events from every other activity are ignored.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.utils.SDKLog;

/**
 * 将第三方SDK 和游戏项目进行解耦
 */
public class ThirdSDKWrapper {
    private static ThirdSDKWrapper mInstance = new ThirdSDKWrapper();
    /**
     * Full class name of the activity to track. It is null when the meta-data key is missing or
     * the package lookup throws.
     */
    private String LAUNCHER_ACTIVITY;

    public static ThirdSDKWrapper getInstance() {
        return mInstance;
    }

    public void onApplicationCreate(Application application) {
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled in.
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            // Requires GAME_LAUNCH_ACTIVITY meta-data in the manifest. Every callback below
            // compares it with the activity's full class name.
            LAUNCHER_ACTIVITY = appInfo.metaData.getString("GAME_LAUNCH_ACTIVITY");
        } catch (PackageManager.NameNotFoundException e) {
            new RuntimeException("Please add GAME_LAUNCH_ACTIVITY to your manifest");
            e.printStackTrace();
        }
        // The callbacks fire for every activity in the app, and each one filters by class name
        // before reaching the manager.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // The match is on the full class name, so a value of "com.game.MainActivity"
                // matches that activity only, not one named Main.
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                    SDKLog.i("onActivityCreated");
                    ThirdSDKManger.getInstance().onActivityCreate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                    SDKLog.i("onActivityStarted");
                    ThirdSDKManger.getInstance().onActivityStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                    SDKLog.i("onActivityResumed");
                    ThirdSDKManger.getInstance().onActivityResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                    SDKLog.i("onActivityPaused");
                    ThirdSDKManger.getInstance().onActivityPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                    SDKLog.i("onActivityStopped");
                    ThirdSDKManger.getInstance().onActivityStop(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (LAUNCHER_ACTIVITY.equals(activity.getClass().getName())) {
                    SDKLog.i("onActivityDestroyed");
                    ThirdSDKManger.getInstance().onActivityDestory(activity);
                }
            }
        });
        // Runs after the callbacks are registered. Here each attached adapter joins the
        // registries, and init can find an adapter only after that.
        ThirdSDKManger.getInstance().onApplicationCreate(application);
    }

    public void onAttachBaseContext(Context ctx, Application appl) {
        ThirdSDKManger.getInstance().onAttachBaseContext(ctx, appl);
    }

    public boolean init(SdkConfig config) {
        SDKLog.debug(config.isDebug());
        // Returns true only when the config's first channel had a registered adapter. That channel
        // is then removed from the config, so a later call handles the next one.
        return ThirdSDKManger.getInstance().init(config);
    }
}
