package com.alritra.component.network.exception;

/**
 * Wraps whatever failed a request; toString() shows the cause.
 */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause);
    }
}
