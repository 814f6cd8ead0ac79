package com.alritra.alonesdk.internal.data.info;

/**
 * A login token of the given account type.
 */
public class TokenInfo {
    public String token;
    public String type;
    public boolean autoLogin;

    public TokenInfo(String token, String type, boolean autoLogin) {
        this.token = token;
        this.type = type;
        this.autoLogin = autoLogin;
    }
}
