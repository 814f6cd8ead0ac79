package com.alritra.alonesdk.internal.data.info;

/**
 * A logged-in account. Numeric values are kept as decimal strings.
 */
public class LoginInfo {
    public String snsId;
    public String userId;
    public String authorCode;
    public String token;
    public String userName;
    public String userEmail;
    public String userPwd;
    public String mobile;
    public String isCreate;
    public String changePwdCount;
    public String connectTimeOut;
    public String heartBeat;
    public String userType;
}
