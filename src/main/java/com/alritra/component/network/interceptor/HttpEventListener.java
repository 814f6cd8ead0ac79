/*
 * OkHttp event hook that logs each call's start, end or failure with its url. FACTORY makes a new
 * listener on every create call, so startNanos belongs to a single call.
 */
package com.alritra.component.network.interceptor;

import com.alritra.component.network.utils.SDKLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs when each call starts, ends or fails, with the time it took.
 */
public class HttpEventListener extends EventListener {

    private static final String TAG = "[HTTP].[EVENT]";

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    /**
     * Set in callStart; callEnd and callFailed measure from it.
     */
    private long startNanos;

    @Override
    public void callStart(Call call) {
        startNanos = System.nanoTime();
        SDKLog.i(TAG, "callStart " + call.request().url());
    }

    @Override
    public void callEnd(Call call) {
        SDKLog.i(TAG, "callEnd " + call.request().url() + " " + elapsedMs() + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        SDKLog.i(TAG, "callFailed " + call.request().url() + " " + elapsedMs() + " ms: " + ioe);
    }

    private long elapsedMs() {
        // Integer division truncates: 2,700,000 ns gives 2 ms.
        return (System.nanoTime() - startNanos) / 1000000L;
    }
}
