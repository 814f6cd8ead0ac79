/*
 * Holds SDK-wide settings: a debug flag, a test string and a map from each channel to its code.
 * The fields are filled only through the nested Builder.
 */
package com.ads.tuyooads.channel.config;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {

    private boolean debug;

    private String test;

    public boolean isDebug() {
        return debug;
    }

    /**
     * Null when the builder never received a withChannel call.
     */
    private Map<AlriTraChannel, String> channel;

    public Map<AlriTraChannel, String> getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return "SdkConfig{" +
                "debug=" + debug +
                ", channel=" + channel +
                '}';
    }

    public String getTest() {
        return test;
    }

    public static final class Builder {
        private boolean debug;
        private Map<AlriTraChannel, String> channel;
        private String test;

        public static Builder Builder() {
            return new Builder();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Creates the map on first use. Calling again with the same channel replaces its earlier
         * code, since HashMap keeps one entry per key.
         */
        public Builder withChannel(AlriTraChannel channel, String channelCode) {
            if (this.channel == null) {
                this.channel = new HashMap<>();
            }
            this.channel.put(channel, channelCode);
            return this;
        }

        public Builder withTest(String test) {
            this.test = test;
            return this;
        }

        public SdkConfig build() {
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.debug = this.debug;
            // Passes the builder's map itself, not a copy, so a later withChannel on the same
            // builder also changes the config built here.
            sdkConfig.channel = this.channel;
            sdkConfig.test = this.test;
            return sdkConfig;
        }
    }
}
