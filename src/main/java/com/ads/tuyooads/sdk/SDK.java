package com.ads.tuyooads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle contract of an ad network adapter.
 */
public interface SDK {

    void onAttachBaseContext(Application appl, Context ctx);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);
}
