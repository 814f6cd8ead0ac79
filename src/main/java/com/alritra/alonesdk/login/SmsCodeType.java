package com.alritra.alonesdk.login;

/**
 * Purpose of an SMS code.
 */
public enum SmsCodeType {
    REGIST, PWD_RESET, LOGIN, BIND
}
