/*
 * Interstitial ad handle that forwards listener, unit id, load and show calls to the object
 * InterstitialManager.getInstance() returns. Its constructor first registers the activity and
 * channel there.
 */
package com.ads.tuyooads.channel.interstitial;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.InterstitialManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.InterstitialListener;

public class InterstitialAd implements AdObject<InterstitialListener> {

    private Activity activity;

    public InterstitialAd(Activity activity, AlriTraChannel channel) {
        this.activity = activity;
        // Runs before any other method can be called, so the manager has its activity and channel
        // by the time setADListener, setUnitId, loadAd and showAd follow.
        InterstitialManager.getInstance().createAdView(activity, channel);
    }

    @Override
    public void setADListener(InterstitialListener listener) {
        InterstitialManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String id) {
        InterstitialManager.getInstance().setUnitId(id);
    }

    @Override
    public void loadAd(AdConfig config) {
        InterstitialManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd(AlriTraChannel channel) {
        InterstitialManager.getInstance().showAd(channel);
    }

    @Override
    public void hideAd(AlriTraChannel channel) {
    }
}
