package com.alritra.alonesdk.internal.notify.model;

import java.io.Serializable;

/**
 * A push notification. state: 0 foreground, 2 background, 3 not running.
 */
public class PushMessage implements Serializable {
    public int state;
    public String packageName;
    public String typushid;
    public String alert;
    public String payload;
}
