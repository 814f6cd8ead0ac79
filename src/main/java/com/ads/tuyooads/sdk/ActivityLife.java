/*
 * Declares one sub-interface per activity event, so an adapter implements only the events it
 * needs, and each of them still counts as an ActivityLife.
 */
package com.ads.tuyooads.sdk;

import android.app.Activity;

/**
 * Activity lifecycle callbacks an SDK can ask for, one nested type per event.
 */
public interface ActivityLife {

    /**
     * onCreate and onRestart declare no method, so implementing them adds no callback.
     */
    interface onCreate extends ActivityLife {
    }

    interface onStart extends ActivityLife {
        void onActivityStart(Activity activity);
    }

    interface onResume extends ActivityLife {
        void onActivityResume(Activity activity);
    }

    interface onPause extends ActivityLife {
        void onActivityPause(Activity activity);
    }

    interface onStop extends ActivityLife {
        void onActivityStop(Activity activity);
    }

    interface onDestory extends ActivityLife {
        void onActivityDestory(Activity activity);
    }

    interface onRestart extends ActivityLife {
    }
}
