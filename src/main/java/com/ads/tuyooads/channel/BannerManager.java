/*
 * Singleton that drives banner ads per channel. createAdView looks up the channel's SdkBanner
 * through BannerSdks, keeps it as the current banner and caches it in a map keyed by the channel
 * string. loadAd always works on the most recently created banner, while showAd and hideAd pick
 * one from the map by channel, so createAdView must run for a channel before it is loaded or
 * shown. Every SDK call is posted to the Activity's UI thread.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;
import com.ads.tuyooads.sdk.BannerSdks;
import com.ads.tuyooads.sdk.SdkBanner;
import com.ads.tuyooads.utils.SDKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 横幅广告管理类,创建、加载、展示、移除广告 API
 */

public class BannerManager extends AdManager<BannerListener> {

    /**
     * Holder idiom: the JVM builds the instance once, the first time getInstance touches CREATOR,
     * and class initialization makes that thread-safe.
     */
    private static final class CREATOR {
        private static final BannerManager ins = new BannerManager();
    }

    private BannerManager() {
    }

    public static BannerManager getInstance() {
        return CREATOR.ins;
    }

    private BannerListener listener;
    private SdkBanner bannerSDK;

    /**
     * Keyed by the channel string; a second createAdView for the same channel replaces the earlier
     * entry.
     */
    private Map<String, SdkBanner> map = new HashMap<>();


    @Override
    public void createAdView(Activity activity, final AlriTraChannel alriTraChannel) {
        mActivity = activity;
        SDKLog.i("====>" + alriTraChannel.getChannel());
        bannerSDK = BannerSdks.get().getSDK(alriTraChannel.getChannel());
        // A null lookup leaves bannerSDK null and the map unchanged, so a following loadAd only
        // logs an error and returns.
        if (bannerSDK != null) {
            map.put(alriTraChannel.getChannel(), bannerSDK);
        }
    }

    @Override
    public void setADListener(BannerListener bannerListener) {
        listener = bannerListener;
    }

    @Override
    public void loadAd(final AdConfig config) {
        if (bannerSDK == null) {
            SDKLog.e("Please call createView before loadAd");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerSDK.loadBanner(mActivity, config, listener);
            }
        });
    }

    @Override
    public void showAd(final AlriTraChannel alriTraChannel) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    SdkBanner banner = map.get(alriTraChannel.getChannel());
                    if (banner != null) {
                        banner.bannerShow(listener);
                    } else {
                        // Reported through the listener with code -1; hideAd uses the same path
                        // when no banner was created for the channel.
                        listener.onBannerFailed("No corresponding banner was found", -1);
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
                    SdkBanner banner = map.get(channel.getChannel());
                    if (banner != null) {
                        banner.bannerHide();
                    } else {
                        listener.onBannerFailed("No corresponding banner was found", -1);
                    }
                }
            }
        });
    }
}
