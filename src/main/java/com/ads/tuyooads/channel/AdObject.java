/*
 * Contract for a single ad object, typed by its listener: the same listener, load, show, hide and
 * unit id operations as AdManager, but without view creation.
 */
package com.ads.tuyooads.channel;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.AdListener;

public interface AdObject<T extends AdListener> {
    public abstract void setADListener(T listener);

    public abstract void loadAd(AdConfig adConfig);

    public abstract void showAd(AlriTraChannel alriTraChannel);

    public abstract void setUnitId(String id);

    public abstract void hideAd(AlriTraChannel channel);
}
