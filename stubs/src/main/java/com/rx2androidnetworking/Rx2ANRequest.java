package com.rx2androidnetworking;

import com.androidnetworking.common.ANRequest;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Stands in for Fast Android Networking's com.rx2androidnetworking.Rx2ANRequest (the library is not
 * served): the request runs when the observable is subscribed and emits the reply parsed as JSON.
 */
public class Rx2ANRequest extends ANRequest<Rx2ANRequest> {

    public Rx2ANRequest(PostRequestBuilder builder) {
        super(builder);
    }

    public Observable<JSONObject> getJSONObjectObservable() {
        return Observable.fromCallable(() -> new JSONObject(executeForString()));
    }

    public static class PostRequestBuilder extends ANRequest.PostRequestBuilder<PostRequestBuilder> {

        public PostRequestBuilder(String url) {
            super(url);
        }

        @Override
        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }
}
