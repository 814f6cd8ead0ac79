package com.alritra.component.network.request;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * GET with the request params as the query.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return api.get(url, params);
    }
}
