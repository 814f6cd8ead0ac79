package com.ads.tuyooads.listener;

/**
 * Subclasses must handle load success and failure; the other events default to no-ops.
 */
public abstract class FullScreenListener implements AdListener {

    public abstract void onFullScreenLoadSuccess();

    public abstract void onFullScreenLoadFailure(String error, int code);

    public void onFullScreenClicked() {

    }

    public void onFullScreenClosed() {

    }

    public void onFullScreenCompleted(String type) {

    }

    public void onFullScreenShow() {

    }

    public void onFullScreenSkipped() {

    }
}
