package com.androidnetworking.common;

import com.androidnetworking.AndroidNetworking;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Stands in for Fast Android Networking's com.androidnetworking.common.ANRequest (the library is not
 * served): a GET, or a form POST, with headers, run on the OkHttpClient given to
 * AndroidNetworking.initialize.
 */
public class ANRequest<T extends ANRequest> {

    protected final String url;
    protected final Map<String, String> headers;
    protected final Map<String, String> bodyParameters;

    public ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        headers = builder.headers;
        bodyParameters = builder.bodyParameters;
    }

    public ANRequest(GetRequestBuilder builder) {
        url = builder.url;
        headers = builder.headers;
        bodyParameters = null;
    }

    /** Runs the request on the calling thread; the reply parsed as JSON, or the error. */
    public ANResponse executeForJSONObject() {
        try {
            return new ANResponse(new JSONObject(executeForString()), null);
        } catch (Exception ex) {
            return new ANResponse(null, ex);
        }
    }

    /** Sends the request and returns the body text; an unsuccessful HTTP status is an IOException. */
    protected String executeForString() throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (bodyParameters != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : bodyParameters.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request.post(form.build());
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
        try (Response response = AndroidNetworking.getClient().newCall(request.build()).execute()) {
            // A non-2xx reply becomes a plain IOException carrying only the code and URL, and its
            // body is dropped; the library reports it as an ANError that keeps the error code and
            // body.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    public static class GetRequestBuilder {

        protected final String url;
        protected final Map<String, String> headers = new HashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class PostRequestBuilder<T extends PostRequestBuilder> {

        protected final String url;
        protected final Map<String, String> headers = new HashMap<>();
        protected final Map<String, String> bodyParameters = new HashMap<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                bodyParameters.putAll(bodyParameterMap);
            }
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
