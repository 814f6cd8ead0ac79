package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.content.Context;

import com.alritra.gamecenter.android.third.Qq;
import com.alritra.gamecenter.android.thirdSDK.SDKLife;

/**
 * Holds the application context and the QQ SDK, and passes activity results to it.
 */
public class ThirdSDKManager {

    private static final ThirdSDKManager INSTANCE = new ThirdSDKManager();
    private Context context;
    private Qq qq;

    public static ThirdSDKManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Creates and initialises Qq for the host activity. */
    public void onCreate(Activity activity) {
        Qq created = new Qq();
        created.init(activity);
        qq = created;
    }

    public Qq getQq() {
        return qq;
    }

    public void onActivityResult(SDKLife.ActivityResult result) {
        if (qq != null) {
            qq.onActivityResult(result);
        }
    }
}
