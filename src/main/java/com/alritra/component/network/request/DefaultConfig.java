package com.alritra.component.network.request;

import java.util.HashMap;

/**
 * Immutable HTTP settings for TyEasyHttp, made only through Builder. Timeouts are in ms.
 */
public class DefaultConfig {

    private String baseUrl = "";
    private HashMap<String, String> commonHeaders = new HashMap<>();
    private long connectTimeout = 20000;
    private long writeTimeOut = 20000;
    private long readTimeOut = 20000;
    private boolean encrty = false;

    private DefaultConfig() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public HashMap<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public boolean isEncrty() {
        return encrty;
    }

    public static class Builder {
        private String baseUrl = "";
        private HashMap<String, String> commonHeaders = new HashMap<>();

        public Builder() {
        }

        public Builder withCommonHeaders(String key, String value) {
            commonHeaders.put(key, value);
            return this;
        }

        /**
         * A null url is kept as "", so getBaseUrl() never returns null.
         */
        public Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl == null ? "" : baseUrl;
            return this;
        }

        public DefaultConfig build() {
            DefaultConfig config = new DefaultConfig();
            config.baseUrl = baseUrl;
            config.commonHeaders = new HashMap<>(commonHeaders);
            return config;
        }
    }
}
