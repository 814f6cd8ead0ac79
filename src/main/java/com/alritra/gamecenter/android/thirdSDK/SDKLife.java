/*
 * Bundles an activity result's request code, result code and Intent into one object, so
 * ThirdSDKManager can hand them to Qq.onActivityResult as a single argument.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.content.Intent;

/**
 * Lifecycle data handed to third-party SDKs.
 */
public class SDKLife {

    public static class ActivityResult {
        public int requestCode;
        public int resultCode;
        public Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }
}
