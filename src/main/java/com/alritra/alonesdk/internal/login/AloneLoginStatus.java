/*
 * Holds the uid and auth code of the latest login for other code to read. Both are null until
 * onLogin is first called.
 */
package com.alritra.alonesdk.internal.login;

import com.alritra.alonesdk.internal.data.info.LoginInfo;

/**
 * The session of the current login.
 */
public class AloneLoginStatus {

    private static final AloneLoginStatus INSTANCE = new AloneLoginStatus();
    /**
     * volatile, so values written on a login thread are visible to reporting threads.
     */
    private volatile String uid;
    private volatile String authCode;

    public static AloneLoginStatus get() {
        return INSTANCE;
    }

    /**
     * info must not be null, and each call overwrites both fields.
     */
    public void onLogin(LoginInfo info) {
        uid = info.userId;
        authCode = info.authorCode;
    }

    public String getUid() {
        return uid;
    }

    public String getAuthCode() {
        return authCode;
    }
}
