/*
 * Holds one shared instance that builds the ad adapters by reflection and passes lifecycle calls
 * out to them. onAttachBaseContext turns each channel in the name table into a class in this
 * package and adds each one that can be instantiated to the sdks list. onApplicationCreate and
 * onActivityCreate then walk that list. Start, resume, pause, stop and destroy go through the
 * ActivityLifes registry, which adapters join themselves. init starts one channel's adapter, so
 * the calls must run in the order attach, application create, init.
 */
package com.ads.tuyooads.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.SdkConfig;
import com.ads.tuyooads.sdk.ActivityLife;
import com.ads.tuyooads.sdk.ActivityLifes;
import com.ads.tuyooads.sdk.AdSdk;
import com.ads.tuyooads.sdk.AdSdks;
import com.ads.tuyooads.sdk.SDK;
import com.ads.tuyooads.utils.SDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 厂商SDK管理器
 */
public class ThirdSDKManger {
    /**
     * Created eagerly when the class loads, so the name table is filled before any caller gets the
     * instance.
     */
    private static ThirdSDKManger mInstance = new ThirdSDKManger();
    private List<SDK> sdks = null;
    private HashMap<String, String> mapSdks = null;
    private List<ActivityLife> lifeList;

    private ThirdSDKManger() {
        sdks = new ArrayList<SDK>();
        mapSdks = new HashMap<String, String>();
        lifeList = new ArrayList<>();

        initMap();
    }

    public static ThirdSDKManger getInstance() {
        return mInstance;
    }

    /**
     * The adapters are created in HashMap key order, which is unspecified. Calling this twice adds
     * a second set of adapters, because createSdk appends without checking for duplicates.
     */
    public void onAttachBaseContext(Context ctx, Application appl) {
        Set<String> keySet = mapSdks.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String type = iterator.next();
            attach(ctx, type, appl);
        }
    }

    /**
     * 初始化 sdk 名字表
     */
    private void initMap() {
        // Keys are channel ids and values are simple class names inside com.ads.tuyooads.thirdSDK.
        // A channel whose class is absent from the build is logged and skipped.
        mapSdks.put(AlriTraChannel.BAIDU.getChannel(), "BdAdsSDK");
        mapSdks.put(AlriTraChannel.GUANGDIANTONG.getChannel(), "GdtSDK");
        mapSdks.put(AlriTraChannel.CHUANSANJIA.getChannel(), "PangolinSDK");
        mapSdks.put(AlriTraChannel.ADMOB.getChannel(), "AdmobSDK");
        mapSdks.put(AlriTraChannel.FACEBOOK.getChannel(), "AudNetSDK");
        mapSdks.put(AlriTraChannel.IRONSOURCE.getChannel(), "ISourceSDK");
        mapSdks.put(AlriTraChannel.OPPO.getChannel(), "OppoSDK");
        mapSdks.put(AlriTraChannel.VIVO.getChannel(), "VivoSDK");
        mapSdks.put(AlriTraChannel.HUAWEI.getChannel(), "HuaWeiSDK");
    }

    private void attach(Context ctx, String type, Application appl) {
        SDK sdk = createSdk(type);
        if (sdk != null)
            sdk.onAttachBaseContext(appl, ctx);
    }

    public void onApplicationCreate(Application application) {
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }

    /**
     * 通过反射创建sdk
     *
     * @param type 厂商类型
     * @return 厂商类
     */
    private SDK createSdk(String type) {
        //获得类名
        String sdkName = mapSdks.get(type);
        // A missing class, a failed instantiation or a failed cast are all caught here, leaving
        // sdk null. For example, the BAIDU channel loads com.ads.tuyooads.thirdSDK.BdAdsSDK, and a
        // type not in the table looks for a class named "null" and fails.
        SDK sdk = null;
        try {
            Class<?> clazz = Class.forName("com.ads.tuyooads.thirdSDK." + sdkName);
            sdk = (SDK) clazz.newInstance();
        } catch (Exception e) {
            SDKLog.i("attachBaseContext====>" + e);
        }
        if (sdk != null) {
            // Only adapters that were created enter sdks, so the later lifecycle loops see just
            // those.
            sdks.add(sdk);
            SDKLog.i("create sdk ==>type:["
                    + type + "]\tname:[" + sdkName + "]");
        } else {
            SDKLog.i("don't find sdk  ==>type:["
                    + type + "]\tname:[" + sdkName + "]");
        }
        return sdk;
    }

    /**
     * 创建activity
     */
    public void onActivityCreate(Activity activity) {
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    public void onActivityStart(Activity activity) {
        // These events use the ActivityLifes registry instead of sdks, so only adapters that
        // registered for that event are called.
        for (ActivityLife.onStart sdk : ActivityLifes.get().getStart()) {
            sdk.onActivityStart(activity);
        }
    }

    public void onActivityResume(Activity activity) {
        for (ActivityLife.onResume sdk : ActivityLifes.get().getResume()) {
            sdk.onActivityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (ActivityLife.onPause sdk : ActivityLifes.get().getPause()) {
            sdk.onActivityPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (ActivityLife.onStop sdk : ActivityLifes.get().getStop()) {
            sdk.onActivityStop(activity);
        }
    }

    public void onActivityDestory(Activity activity) {
        for (ActivityLife.onDestory sdk : ActivityLifes.get().getDestory()) {
            sdk.onActivityDestory(activity);
        }
    }

    /**
     * 初始化
     *
     * @param config 初始化参数
     * @return 初始化标志位
     */
    public boolean init(SdkConfig config) {
        // 只处理第一个渠道，初始化后从配置中移除
        Set<AlriTraChannel> keySet = config.getChannel().keySet();
        // The loop body runs at most once. A null first key returns false, a first key with a
        // registered adapter initializes it and returns true, and otherwise break gives false. For
        // example, a map whose first key has no adapter returns false even if a later key has one.
        // The removal happens right before return, so the key set is never iterated after it
        // changes.
        for (AlriTraChannel channel : keySet) {
            if (channel == null)
                return false;
            AdSdk sdk = AdSdks.get().getSDK(channel.getChannel());
            if (sdk != null) {
                sdk.initSdk(config);
                config.getChannel().remove(channel);
                return true;
            }
            break;
        }
        return false;
    }
}
