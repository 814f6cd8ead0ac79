/*
 * Enumerates the ad networks the SDK can route to, each carrying a short string key that the ad
 * managers use both to look up a network's SDK and to key their per-channel maps.
 */
package com.ads.tuyooads.channel;

import java.util.HashSet;
import java.util.Set;

public enum AlriTraChannel {
    /**
     * 百度
     */
    BAIDU("baidu"),
    /**
     * 广点通
     */
    GUANGDIANTONG("gdt"),
    /**
     * 穿山甲
     */
    CHUANSANJIA("pangolin"),
    /**
     * facebook
     */
    FACEBOOK("fbads"),
    /**
     * Google
     */
    ADMOB("admob"),
    /**
     * IronSource
     */
    IRONSOURCE("ironsource"),
    /**
     * OPPO
     */
    OPPO("oppo"),
    /**
     * VIVO
     */
    VIVO("vivo"),
    /**
     * HUAWEI
     */
    HUAWEI("huawei");

    private String channel;

    AlriTraChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * 获取所有平台
     *
     * @return Set<String>
     */
    public Set<String> getAllChannle() {
        // Builds a new set of every constant's key on each call, so the result is the same
        // whichever constant it is called on and callers may change it freely.
        Set<String> channels = new HashSet<>();
        for (AlriTraChannel alriTraChannel : values()) {
            channels.add(alriTraChannel.channel);
        }
        return channels;
    }
}
