package com.alritra.gamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;

/**
 * Short toasts from SDK code that has no Context: uses ThirdSDKManager's context and shows on the
 * main thread.
 */
public class SDKToast {

	public static void Toast(final String msg) {
		final Context ctx = ThirdSDKManager.get().getContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(ctx, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}
}
