/*
 * Rewarded video handle that passes listener, unit id, load and show calls on to the object
 * RewardedManager.getInstance() returns, keeping only the activity itself.
 */
package com.ads.tuyooads.channel.reward;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.RewardedManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.RewardedVideosListener;

public class RewardedVideo implements AdObject<RewardedVideosListener> {

    private Activity activity;

    public RewardedVideo(Activity activity, AlriTraChannel channel) {
        this.activity = activity;
        // Done in the constructor so the manager knows the activity and channel before the
        // listener is set and before loadAd or showAd is reached.
        RewardedManager.getInstance().createAdView(activity, channel);
    }

    @Override
    public void setADListener(RewardedVideosListener listener) {
        RewardedManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String id) {
        RewardedManager.getInstance().setUnitId(id);
    }

    @Override
    public void loadAd(AdConfig config) {
        RewardedManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd(AlriTraChannel channel) {
        RewardedManager.getInstance().showAd(channel);
    }

    @Override
    public void hideAd(AlriTraChannel channel) {
    }
}
