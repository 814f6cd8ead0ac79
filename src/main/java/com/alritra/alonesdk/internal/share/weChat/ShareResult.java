package com.alritra.alonesdk.internal.share.weChat;

/**
 * Outcome of a share through one channel.
 */
public class ShareResult {
    public String type;
    public boolean status;
}
