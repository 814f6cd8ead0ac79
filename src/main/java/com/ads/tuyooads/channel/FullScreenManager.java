/*
 * Singleton that drives full-screen ads per channel, with the same shape as the banner manager.
 * createAdView finds the channel's SdkFullScreenView through FullScreenViewSdks, keeps it as the
 * current view and caches it by channel string. loadAd only works on the latest view created,
 * while showAd and hideAd look the view up by channel, so each channel needs createAdView first.
 * All SDK calls run on the Activity's UI thread.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.FullScreenListener;
import com.ads.tuyooads.sdk.FullScreenViewSdks;
import com.ads.tuyooads.sdk.SdkFullScreenView;
import com.ads.tuyooads.utils.SDKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏广告管理类,创建、加载、展示、移除广告 API
 */

public class FullScreenManager extends AdManager<FullScreenListener> {

    /**
     * Holder idiom: the instance is built once, on the first getInstance call, with JVM class
     * initialization making it thread-safe.
     */
    private static final class CREATOR {
        private static final FullScreenManager ins = new FullScreenManager();
    }

    private FullScreenManager() {
    }

    public static FullScreenManager getInstance() {
        return CREATOR.ins;
    }

    private FullScreenListener listener;
    private SdkFullScreenView adView;

    /**
     * One entry per channel string; creating the same channel again overwrites the cached view.
     */
    private Map<String, SdkFullScreenView> map = new HashMap<>();


    @Override
    public void createAdView(Activity activity, final AlriTraChannel channel) {
        this.mActivity = activity;
        SDKLog.i("====>" + channel.getChannel());
        // When no SDK exists for the channel, adView becomes null and loadAd then logs an error
        // instead of loading.
        adView = FullScreenViewSdks.get().getSDK(channel.getChannel());
        if (adView != null) {
            map.put(channel.getChannel(), adView);
        }
    }

    @Override
    public void setADListener(FullScreenListener fullScreenListener) {
        listener = fullScreenListener;
    }

    @Override
    public void loadAd(final AdConfig config) {
        if (adView == null) {
            SDKLog.e("Please call createView before loadFullScreen");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.loadFullScreen(mActivity, config, listener);
            }
        });
    }

    @Override
    public void showAd(final AlriTraChannel channel) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    SdkFullScreenView sdkFullScreenView = map.get(channel.getChannel());
                    if (sdkFullScreenView != null) {
                        // Unlike the banner show call, no listener is passed here; callbacks come
                        // only from the listener given at load time.
                        sdkFullScreenView.showFullScreen();
                    } else {
                        // A missing view is reported through the load-failure callback with code
                        // -1, since this listener type is used for both show and hide failures
                        // here.
                        listener.onFullScreenLoadFailure("No corresponding banner was found", -1);
                    }
                }
            }
        });
    }

    @Override
    public void setUnitId(String id) {
        this.unitId = id;
    }

    @Override
    public void hideAd(final AlriTraChannel channel) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    SdkFullScreenView sdkFullScreenView = map.get(channel.getChannel());
                    if (sdkFullScreenView != null) {
                        // hideAd shares the lookup and failure path of showAd, differing only in
                        // the SDK call.
                        sdkFullScreenView.hideFullScreen();
                    } else {
                        listener.onFullScreenLoadFailure("No corresponding banner was found", -1);
                    }
                }
            }
        });
    }


}
