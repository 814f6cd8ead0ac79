// Stand-in for the Pangolin ad SDK's TTAdNative: every load answers at once with an ad, or with
// onError when the slot has no code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 1;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** True when the slot can be served; otherwise the listener gets onError. */
    private static boolean served(AdSlot slot, ErrorListener listener) {
        if (slot != null && !TextUtils.isEmpty(slot.codeId)) return true;
        listener.onError(ERROR_NO_CODE_ID, "code id is empty");
        return false;
    }

    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        if (served(slot, listener)) listener.onInteractionAdLoad(new TTInteractionAd());
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!served(slot, listener)) return;
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!served(slot, listener)) return;
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        listener.onFullScreenVideoCached();
    }

    /** The banner arrives on the UI thread, as its view goes straight into the window. */
    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        Runnable load = new Runnable() {
            @Override
            public void run() {
                if (served(slot, listener)) listener.onBannerAdLoad(new TTBannerAd(new View(context)));
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            new Handler(Looper.getMainLooper()).post(load);
        }
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
