package com.alritra.alonesdk;

/**
 * Result of an SDK call. code: 0 done, 1 failed, 2 cancelled; data.code is the operation's status.
 */
public interface Callback<T> {
    void call(int code, Response<T> data);
}
