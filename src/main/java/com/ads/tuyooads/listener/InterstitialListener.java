package com.ads.tuyooads.listener;

/**
 * Subclasses must handle load and failure; shown, clicked and closed default to no-ops.
 */
public abstract class InterstitialListener implements AdListener {

    public abstract void onInterstitialLoaded();

    public abstract void onInterstitialFailed(String error, int code);

    public void onInterstitialShown() {

    }

    public void onInterstitialClicked() {

    }

    public void onInterstitialClosed() {

    }
}
