package com.ads.tuyooads.listener;

/**
 * Subclasses must handle load success and failure; the playback events default to no-ops.
 */
public abstract class RewardedVideosListener implements AdListener {

    public abstract void onRewardedVideoLoadFailure(String error, int code);

    public abstract void onRewardedVideoLoadSuccess();

    public void onRewardedVideoStarted() {

    }

    public void onRewardedVideoPlaybackError() {

    }

    public void onRewardedVideoClicked() {

    }

    public void onRewardedVideoClosed() {

    }

    public void onRewardedVideoCompleted(String type) {

    }
}
