package app.net.okhttp;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ProgressBar;

import j.a0;
import j.b0;
import j.c0;
import j.d0;
import j.f0;
import j.k_2;
import j.s;
import j.v;
import j.w;
import j.x;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers over one shared client; only the most recent call is kept for cancelling.
 */
public class OkHttpHelper {

    private static final v FORM_MEDIA_TYPE = v.c("application/x-www-form-urlencoded");
    protected static x client;
    protected static j.e_2 currentCall;
    private static int connectionTimeout = 30000;

    /**
     * Copied to a local first so a concurrent clear cannot null it between the check and cancel().
     */
    public static void cancelCurrentCall() {

        j.e_2 call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Mode 1 blocks and returns the response; mode 0 starts a background task and returns null,
     * delivering the result on the bus; any other mode sends nothing and returns null.
     */
    public static c0 execute2(org.greenrobot.eventbus.EventBus bus, int mode, String uRLString, int method, List<NameValuePair> header, List<NameValuePair> postParameter, b0 bodyBuilder, HttpResponseHandler request) {
        c0 response = null;

        if (mode == 1) {//run sync

            response = executeRequest(uRLString, method, header, postParameter, bodyBuilder);

        } else if (mode == 0) {//run async
            RequestTask task = new RequestTask(bus, uRLString, method, header, postParameter, bodyBuilder, request);
            task.execute();

            return null;
        }

        return response;
    }

    /**
     * Returns null when there is no request or operation, so nothing is sent.
     */
    public static c0 performRequest(org.greenrobot.eventbus.EventBus bus, int mode, HttpResponseHandler request) {

        if (request == null || request.getJSONOperation() == null) {

            return null;
        }

        HttpOperation operation = request.getJSONOperation();
        String URLString = operation.getURLString();
        int httpMode = operation.getHttpMode();
        List<NameValuePair> header = operation.getHeader();
        List<NameValuePair> postParameter = operation.getPostParameter();
        b0 requestBody = operation.getRequestBody();

        return execute2(bus, mode, URLString, httpMode, header, postParameter, requestBody, request);
    }

    private static c0 executeRequest(String uRLString, int method, List<NameValuePair> header, List<NameValuePair> postParameter, b0 body) {

        if (uRLString == null) {
            return null;
        }

        c0 response = null;

        a0.a requestBuilder;
        a0 request = null;
        try {
            requestBuilder = new a0.a();
            requestBuilder.o(uRLString);

            if (header != null) {

                Iterator<NameValuePair> iterator = header.iterator();
                NameValuePair nameValuePair;
                while (iterator.hasNext()) {

                    nameValuePair = iterator.next();
                    requestBuilder.a(nameValuePair.getName(), nameValuePair.getValue());
                }
            }

            // A method outside the three modes adds no method call, leaving the builder default.
            if (method == HttpOperation.HttpMode_Get) {
                requestBuilder.f();
            } else if (method == HttpOperation.HttpMode_Post) {
                if (body != null) {
                    requestBuilder.l(body);
                } else if (postParameter != null) {
                    requestBuilder.l(b0.d(FORM_MEDIA_TYPE, encodeParameters(postParameter)));
                } else {
                    // With neither a body nor parameters, a POST still sends an empty form body.
                    requestBuilder.j("POST", b0.d(FORM_MEDIA_TYPE, ""));
                }
            } else if (method == HttpOperation.HttpMode_Delete) {
                requestBuilder.d();
            }

            request = requestBuilder.b();

            // The client is built lazily once; later timeout changes do not reach it.
            if (client == null) {

                x.b bluder = new x.b();
                bluder.e(connectionTimeout, TimeUnit.MILLISECONDS);
                bluder.g(connectionTimeout, TimeUnit.MILLISECONDS);
                enableTls12(bluder);
                client = bluder.c();
            }

            // The call is saved before execute so cancelCurrentCall can stop it from another
            // thread; with parallel requests only the last one is held.
            currentCall = client.t(request);
            response = currentCall.execute();
            currentCall = null;

        } catch (Exception e) {
            e.printStackTrace();

            currentCall = null;
        }

        return response;
    }

    public static void addFormPart(w.a builder, String name, String value) {

        if (builder == null)
            return;

        s headers = s.f("Content-Disposition", String.format("form-data; name=\"%s\"", name));

        builder.a(headers, b0.d(null, value));
    }

    public static void addFilePart(w.a builder, ProgressBar progressBar, File file, String partName, String fileName, String contentType) {

        if (builder == null)
            return;

        // The part name is always "file"; the filename is partName and fileName joined by a dot,
        // e.g. "photo.jpg".
        s headers = s.f("Content-Disposition", String.format("form-data; name=\"file\"; filename=\"%s.%s\"", partName, fileName));

        builder.a(headers, new FileUploadBody(file, contentType, progressBar));
    }

    public static w.a newMultipartBuilder() {

        w.a builder = new w.a();
        // Sets the builder to the multipart type held in w.f.
        builder.e(w.f);

        return builder;
    }

    public static x.b enableTls12(x.b client) {

        int sdkInt = Build.VERSION.SDK_INT;
        // TLS 1.2 is forced only on SDK 16 to 21; newer versions keep the default specs.
        if (sdkInt >= 16 && sdkInt < 22) {

            try {

                k_2.a cs = new k_2.a(k_2.f);
                cs.f(f0.TLS_1_2);

                client.f(Collections.singletonList(cs.a()));

            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }

        return client;
    }


    /********************************************************************************************
     *
     *                              private stuff
     *
     ********************************************************************************************/

    private static String encodeParameters(List<NameValuePair> params) throws UnsupportedEncodingException {

        // Builds a=1&b=2 with both name and value UTF-8 URL-encoded; an empty list gives an empty
        // string.
        boolean first = true;
        StringBuilder result = new StringBuilder();
        for (NameValuePair pair : params) {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    private static class RequestTask extends AsyncTask<Void, Integer, byte[]> {

        String url;
        List<NameValuePair> headers;
        List<NameValuePair> postParameters;
        int method;
        int responseCode;
        b0 body;
        protected HttpResponseHandler request;
        protected org.greenrobot.eventbus.EventBus bus;

        RequestTask(org.greenrobot.eventbus.EventBus bus, String url, int method, List<NameValuePair> headers, List<NameValuePair> postParameters, b0 body, HttpResponseHandler request) {

            this.url = url;
            this.headers = headers;
            this.postParameters = postParameters;
            this.method = method;
            this.body = body;
            this.request = request;
            this.bus = bus;
        }

        @Override
        protected byte[] doInBackground(Void... params) {

            byte[] bytes = null;

            try {
                c0 response = executeRequest(url, method, headers, postParameters, body);
                if (response != null) {
                    responseCode = response.h();
                    d0 responseEntity = response.a();
                    // Headers are set here on the background thread, before bytes and status reach
                    // the handler on the main thread.
                    request.setResponseHeaders(response.t());
                    if (responseEntity != null) {
                        bytes = responseEntity.b();
                    }
                }
            } catch (IOException ioe) {
                // body could not be read; no bytes are delivered
            }

            return bytes;
        }

        @Override
        protected void onPostExecute(byte[] result) {

            // Without a bus or handler the result is only logged, never delivered.
            if (request != null && bus != null) {

                request.setByteArray(result);
                request.setStatusCode(responseCode);

                bus.n(request);

            } else {

                Log.i("OkHttpConnectionHelper", "Error! Object null or Bus");
            }
        }
    }
}
