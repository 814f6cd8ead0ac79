/*
 * Singleton that drives interstitial ads per channel. createAdView resolves the channel's
 * SdkInterstitial through InterstitialSdks, keeps it as the current one and caches it by channel
 * string. loadAd loads only the most recently created interstitial, while showAd picks one from
 * the map by channel; all SDK calls are posted to the Activity's UI thread, so createAdView must
 * run first to set mActivity.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;
import com.ads.tuyooads.sdk.InterstitialSdks;
import com.ads.tuyooads.sdk.SdkInterstitial;
import com.ads.tuyooads.utils.SDKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告管理类,创建、加载、展示、移除广告 API
 */

public class InterstitialManager extends AdManager<InterstitialListener> {

    /**
     * Holder idiom: the JVM creates the single instance lazily and thread-safely when getInstance
     * first reads CREATOR.
     */
    private static final class CREATOR {
        private static final InterstitialManager ins = new InterstitialManager();
    }

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        return CREATOR.ins;
    }

    private InterstitialListener listener;
    private SdkInterstitial sdkInterstitial;

    private Map<String, SdkInterstitial> map = new HashMap<>();


    @Override
    public void createAdView(Activity activity, AlriTraChannel alriTraChannel) {
        mActivity = activity;
        String channel = alriTraChannel.getChannel();
        // A null result leaves the map untouched, so loadAd will log and return, and showAd
        // reports a failure.
        sdkInterstitial = InterstitialSdks.get().getSDK(channel);
        if (sdkInterstitial != null) {
            map.put(channel, sdkInterstitial);
        }
    }

    @Override
    public void setADListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    @Override
    public void loadAd(final AdConfig config) {
        if (sdkInterstitial == null) {
            SDKLog.e("Please call createView before loadAd");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInterstitial.interstitialLoad(mActivity, config, listener);
            }
        });
    }

    @Override
    public void showAd(final AlriTraChannel alriTraChannel) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    SdkInterstitial sdkInterstitial = map.get(alriTraChannel.getChannel());
                    if (sdkInterstitial != null) {
                        sdkInterstitial.interstitialShow();
                    } else {
                        // Fires the failure callback with code -1 when createAdView never found an
                        // SDK for this channel.
                        listener.onInterstitialFailed("No corresponding interstitial was found", -1);
                    }
                }
            }
        });
    }

    @Override
    public void setUnitId(String id) {
        this.unitId = id;
    }

    /**
     * Does nothing: interstitials have no hide step, so this only satisfies the AdManager
     * contract.
     */
    @Override
    public void hideAd(AlriTraChannel channel) {
    }
}
