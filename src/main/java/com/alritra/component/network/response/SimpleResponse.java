package com.alritra.component.network.response;

import com.alritra.component.network.exception.ApiException;

/**
 * Result callback of a request: onSuccess with the body or onError, then onCompleted on success.
 */
public abstract class SimpleResponse<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(ApiException e);

    public void onCompleted() {
    }
}
