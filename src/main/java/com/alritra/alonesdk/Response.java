package com.alritra.alonesdk;

import com.google.gson.Gson;

/**
 * Status code, message and payload of an SDK call.
 */
public class Response<T> {

    public int code;
    public String msg;
    public T data;

    public Response(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
