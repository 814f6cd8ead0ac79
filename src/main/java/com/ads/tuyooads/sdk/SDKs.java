package com.ads.tuyooads.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry from channel string to SDK. A later regist for the same channel replaces the entry.
 */
public abstract class SDKs<T> {

    private final Map<String, T> sdks = new LinkedHashMap<>();

    public void regist(String channel, T sdk) {
        sdks.put(channel, sdk);
    }

    /**
     * Null when nothing is registered for the channel.
     */
    public T getSDK(String channel) {
        return sdks.get(channel);
    }

    /**
     * A copy of the registered SDKs, in registration order.
     */
    public List<T> getAll() {
        return new ArrayList<>(sdks.values());
    }
}
