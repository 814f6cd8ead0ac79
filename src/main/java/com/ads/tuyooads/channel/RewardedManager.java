/*
 * Singleton that drives rewarded video ads per channel. createAdView resolves the channel's
 * SdkRewarded through RewardedSdks, keeps it as the current one and caches it by channel string.
 * loadAd uses only the most recently created instance, while showAd looks one up by channel; both
 * post their work to the Activity's UI thread, so createAdView must come first.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;
import com.ads.tuyooads.sdk.RewardedSdks;
import com.ads.tuyooads.sdk.SdkRewarded;
import com.ads.tuyooads.utils.SDKLog;

import java.util.HashMap;
import java.util.Map;

public class RewardedManager extends AdManager<RewardedVideosListener> {

    /**
     * Holder idiom: the single instance is built on the first getInstance call, thread-safely
     * through class initialization.
     */
    private static final class CREATOR {
        private static final RewardedManager ins = new RewardedManager();
    }

    private RewardedManager() {
    }

    public static RewardedManager getInstance() {
        return RewardedManager.CREATOR.ins;
    }

    private RewardedVideosListener listener;
    private SdkRewarded rewardedSdk;

    private Map<String, SdkRewarded> map = new HashMap<>();

    @Override
    public void createAdView(Activity activity, AlriTraChannel alriTraChannel) {
        mActivity = activity;
        String channel = alriTraChannel.getChannel();
        // A null lookup means nothing is cached and loadAd will only log an error.
        rewardedSdk = RewardedSdks.get().getSDK(channel);
        if (rewardedSdk != null) {
            map.put(channel, rewardedSdk);
        }
    }

    @Override
    public void setADListener(RewardedVideosListener rewardedVideosListener) {
        listener = rewardedVideosListener;
    }

    @Override
    public void loadAd(final AdConfig config) {
        if (rewardedSdk == null) {
            SDKLog.e("Please call createView before loadAd");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedSdk.rewardedLoad(mActivity, config, listener);
            }
        });
    }

    @Override
    public void showAd(final AlriTraChannel alriTraChannel) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    SdkRewarded sdkRewarded = map.get(alriTraChannel.getChannel());
                    if (sdkRewarded != null) {
                        // A channel with no cached SDK is skipped silently; unlike the other
                        // managers, no failure callback is sent.
                        sdkRewarded.rewardedShow();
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
     * Does nothing: rewarded videos have no hide step, so this only meets the AdManager contract.
     */
    @Override
    public void hideAd(AlriTraChannel channel) {
    }
}
