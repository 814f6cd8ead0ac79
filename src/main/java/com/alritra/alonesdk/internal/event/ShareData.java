package com.alritra.alonesdk.internal.event;

import java.util.Map;

/**
 * What to share and through which channel; extra holds the channel's own keys.
 */
public class ShareData {
    public String type;
    public String title;
    public String content;
    public String imageUrl;
    public Map<String, Object> extra;

    @SuppressWarnings("unchecked")
    public ShareData(String type, String title, String content, String imageUrl, Map extra) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.extra = extra;
    }
}
