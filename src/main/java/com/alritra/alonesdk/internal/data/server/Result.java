/*
 * Plain holder of a code, a message and a payload whose type the caller picks through T.
 */
package com.alritra.alonesdk.internal.data.server;

/**
 * Server reply envelope.
 */
public class Result<T> {
    public int code;
    public String msg;
    public T data;
}
