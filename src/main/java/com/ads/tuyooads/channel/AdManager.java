/*
 * Abstract base for the per-format ad managers: each subclass keeps the Activity passed to
 * createAdView in mActivity and the id from setUnitId in unitId, then loads, shows and hides ads
 * by channel, reporting through its own listener type T.
 */
package com.ads.tuyooads.channel;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.AdListener;

public abstract class AdManager<T extends AdListener> {
    protected Activity mActivity;

    protected String unitId;

    public abstract void createAdView(Activity activity, AlriTraChannel alriTraChannel);

    public abstract void setADListener(T listener);

    public abstract void loadAd(AdConfig adConfig);

    public abstract void setUnitId(String id);

    public abstract void showAd(AlriTraChannel alriTraChannel);

    public abstract void hideAd(AlriTraChannel alriTraChannel);
}
