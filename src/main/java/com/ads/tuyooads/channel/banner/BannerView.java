/*
 * Gives callers a banner ad handle whose calls all pass straight to the object
 * BannerManager.getInstance() returns. The constructor registers the activity and channel with
 * that object first. So creating the view comes before setting the listener and unit id, loading
 * and showing, and the handle keeps no ad state of its own.
 */
package com.ads.tuyooads.channel.banner;

import android.app.Activity;

import com.ads.tuyooads.channel.AdObject;
import com.ads.tuyooads.channel.BannerManager;
import com.ads.tuyooads.channel.AlriTraChannel;
import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.BannerListener;

public class BannerView implements AdObject<BannerListener> {

    private final Activity activity;

    public BannerView(Activity activity, AlriTraChannel channel) {
        this.activity = activity;
        BannerManager.getInstance().createAdView(activity, channel);
    }

    @Override
    public void setADListener(BannerListener listener) {
        BannerManager.getInstance().setADListener(listener);
    }

    @Override
    public void setUnitId(String id) {
        BannerManager.getInstance().setUnitId(id);
    }

    @Override
    public void loadAd(AdConfig config) {
        BannerManager.getInstance().loadAd(config);
    }

    @Override
    public void showAd(AlriTraChannel channel) {
        BannerManager.getInstance().showAd(channel);
    }

    @Override
    public void hideAd(AlriTraChannel channel) {
        BannerManager.getInstance().hideAd(channel);
    }
}
