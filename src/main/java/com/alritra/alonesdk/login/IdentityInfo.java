package com.alritra.alonesdk.login;

import java.util.Map;

/**
 * An identity (phone or third-party account) to be exchanged for a login.
 */
public class IdentityInfo {
    public String type;
    public String indentity;
    public String snsType;
    public Map<String, String> ids;
}
