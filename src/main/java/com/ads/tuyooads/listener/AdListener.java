package com.ads.tuyooads.listener;

/**
 * Marker type shared by every ad listener.
 */
public interface AdListener {
}
