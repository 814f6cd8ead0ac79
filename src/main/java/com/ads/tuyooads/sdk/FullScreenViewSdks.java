/*
 * Lazily created single registry of full-screen SDK adapters. get() builds it on first call
 * without locking, and getAll only defers to SDKs.
 */
package com.ads.tuyooads.sdk;

import java.util.List;

public class FullScreenViewSdks extends SDKs<SdkFullScreenView> {

    private static FullScreenViewSdks instance;


    public static FullScreenViewSdks get() {
        if (instance == null)
            instance = new FullScreenViewSdks();
        return instance;
    }

    private FullScreenViewSdks() {
    }

    @Override
    public List<SdkFullScreenView> getAll() {
        return super.getAll();
    }
}
