/*
 * Full-screen contract for an adapter: the listener is given at load time, while show and hide
 * take no arguments.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

import com.ads.tuyooads.channel.config.AdConfig;
import com.ads.tuyooads.listener.FullScreenListener;

public interface SdkFullScreenView extends SDK {

    void loadFullScreen(Activity activity, AdConfig config, FullScreenListener listener);

    void showFullScreen();

    void hideFullScreen();
}
