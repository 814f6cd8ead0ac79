package com.alritra.alonesdk.internal.exception;

/**
 * A failed or cancelled login.
 */
public class LoginError extends Exception {
    public LoginError(String msg) {
        super(msg);
    }
}
