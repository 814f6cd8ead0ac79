package com.alritra.alonesdk.internal.exception;

/**
 * A failed or cancelled share.
 */
public class ShareError extends Exception {
    public ShareError(String msg) {
        super(msg);
    }
}
