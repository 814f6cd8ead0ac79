// Stand-in for the Pangolin ad SDK's TTBannerAd: a plain view; it reports onAdShow once the app,
// having set its listener, has had the UI thread to put the view on screen.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTBannerAd {
    static final int TYPE_PLAIN_VIEW = 0;
    private final View view;

    TTBannerAd(View view) {
        this.view = view;
    }

    public View getBannerView() {
        return view;
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, TYPE_PLAIN_VIEW);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
