package com.alritra.component.network.request;

import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.response.SimpleResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * POST: a JSON body when upJson was called, otherwise the params as the query.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        if (json != null) {
            return api.postBody(url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        return api.post(url, params);
    }

    /**
     * Runs the request on the calling thread and hands the non-empty body to the callback.
     */
    public void excute(final SimpleResponse<String> callback) {
        build().generateRequest()
                .map(responseToString())
                .filter(getStringPredicate())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        callback.onSuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(new ApiException(e));
                    }

                    @Override
                    public void onComplete() {
                        callback.onCompleted();
                    }
                });
    }
}
