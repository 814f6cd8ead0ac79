/*
 * Callback with one method, called once initialization has finished.
 */
package com.ads.tuyooads.listener;

public interface InitListener extends AdListener {

    void onInitializationFinished();
}
