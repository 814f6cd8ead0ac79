/*
 * Holds the settings of one ad request, which callers fill by chaining Builder setters and calling
 * build(). AdConfig itself has getters only, so a built config cannot be changed from outside.
 */
package com.ads.tuyooads.channel.config;

/**
 * One ad request's settings, built only through Builder. Orientation is VERTICAL unless set.
 */
public class AdConfig {

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private String unitId;
    private float width;
    private float hight;
    private String extra;
    private String rewardName;
    private int rewardCount;
    private String userId;
    /**
     * Builder never copies rewardName, rewardCount, userId or orientation, so a built config holds
     * null, 0, null and VERTICAL for them.
     */
    private Orientation orientation = Orientation.VERTICAL;

    public String getUnitId() {
        return unitId;
    }

    public float getWidth() {
        return width;
    }

    public float getHight() {
        return hight;
    }

    public String getExtra() {
        return extra;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public String getUserId() {
        return userId;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public static final class Builder {
        private String unitId;
        private float width;
        private float hight;
        private String extra;

        public Builder() {
        }

        public Builder withUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder withWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder withHight(float hight) {
            this.hight = hight;
            return this;
        }

        public Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Each call returns a new AdConfig with the builder's current values. An unset width or
         * hight stays 0f and an unset string stays null, so one builder can be changed and built
         * again.
         */
        public AdConfig build() {
            AdConfig adConfig = new AdConfig();
            adConfig.unitId = unitId;
            adConfig.width = width;
            adConfig.hight = hight;
            adConfig.extra = extra;
            return adConfig;
        }
    }
}
