/*
 * Wraps a full-screen ad as an AdObject, handing each call to the object
 * FullScreenManager.getInstance() returns and keeping no ad state itself.
 */
package com.ads.tuyooads.channel.fullscreenview;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.FullScreenManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.FullScreenListener;

public class FullScreenView implements AdObject<FullScreenListener> {

    private final Activity activity;

    public FullScreenView(Activity activity, AlriTraChannel channel) {
        this.activity = activity;
        // Registers the activity and channel with the manager right away, so the listener, unit
        // id, load and show calls made later act on that setup. Each new view repeats this
        // registration against whatever getInstance returns.
        FullScreenManager.getInstance().createAdView(activity, channel);
    }

    @Override
    public void setADListener(FullScreenListener listener) {
        FullScreenManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String id) {
        FullScreenManager.getInstance().setUnitId(id);
    }


    @Override
    public void loadAd(AdConfig config) {
        FullScreenManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd(AlriTraChannel channel) {
        FullScreenManager.getInstance().showAd(channel);
    }

    @Override
    public void hideAd(AlriTraChannel channel) {
        FullScreenManager.getInstance().hideAd(channel);
    }
}
