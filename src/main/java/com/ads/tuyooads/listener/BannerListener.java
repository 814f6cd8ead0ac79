/*
 * Banner callbacks: subclasses must handle failure and load, while show, click and collapse
 * default to doing nothing.
 */
package com.ads.tuyooads.listener;

public abstract class BannerListener implements AdListener {

    public abstract void onBannerFailed(String channel,int code);

    public abstract void onBannerLoaded();

    public void onBannerShow(){

    }

    public void onBannerClicked(){

    }


    public void onBannerCollapsed(){

    }

}
