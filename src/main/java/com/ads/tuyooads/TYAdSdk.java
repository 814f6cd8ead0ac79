/*
 * Entry point for the ad SDK: a lazily created singleton that hands the application lifecycle
 * hooks and the initial SdkConfig to ThirdSDKWrapper, which does the actual work.
 * onAttachBaseContext and onApplicationCreate belong in the matching Application callbacks, and
 * init returns the wrapper's success flag unchanged.
 */
package com.ads.tuyooads;

import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.thirdSDK.ThirdSDKWrapper;

/**
 * adsdk的封装入口
 */

public class TYAdSdk {

    private static TYAdSdk mInstance;

    private TYAdSdk() {
    }

    public static TYAdSdk getInstance() {
        // Built on the first call and reused afterwards; no locking is done here.
        if (mInstance == null) {
            mInstance = new TYAdSdk();
        }
        return mInstance;
    }

    //在Application的onCreate方法里调用
    public void onApplicationCreate(Application application) {
        ThirdSDKWrapper.getInstance().onApplicationCreate(application);
    }

    //在Application的attachBaseContext方法里调用
    public void onAttachBaseContext(Context base, Application application) {
        ThirdSDKWrapper.getInstance().onAttachBaseContext(base, application);
    }

    /**
     * 初始化广告sdk，在将SdkConfig信息进行配置
     *
     * @param config SdkConfig
     * @return 是否初始化成功，true成功，false失败
     */
    public boolean init(SdkConfig config) {
        return ThirdSDKWrapper.getInstance().init(config);
    }
}
