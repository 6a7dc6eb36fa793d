/*
 * Builds and runs OkHttp requests from an HttpOperation, either on the calling thread or on an
 * AsyncTask that posts the filled-in handler to an EventBus. performRequest unpacks the operation
 * and hands off to execute2, which picks the sync or async path. Both paths end in executeRequest,
 * which builds the request, lazily creates one shared client and tracks the running call so
 * cancelCurrentCall can stop it. Helpers build multipart bodies from form and file parts, and the
 * file parts report upload progress.
 */
package app.net.okhttp;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.ProgressBar;

import okhttp3.Call;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkHttpHelper {

    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    protected static OkHttpClient client;
    /**
     * The call currently executing, or null between calls; it lets cancelCurrentCall reach a call
     * that is blocking in execute.
     */
    protected static Call currentCall;
    private static int connectionTimeout = 30000;

    public static void cancelCurrentCall() {

        // Copied to a local so that a reset to null between the check and cancel cannot cause a
        // NullPointerException.
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Mode 1 runs synchronously and returns the response. Mode 0 starts a RequestTask and returns
     * null at once, with the result arriving later on the bus. Any other mode does nothing and
     * returns null.
     */
    public static Response execute2(org.greenrobot.eventbus.EventBus bus, int mode, String uRLString, int method, List<NameValuePair> header, List<NameValuePair> postParameter, RequestBody bodyBuilder, HttpResponseHandler request) {
        Response response = null;

        if (mode == 1) {//run sync

            response = executeRequest(uRLString, method, header, postParameter, bodyBuilder);

        } else if (mode == 0) {//run async
            RequestTask task = new RequestTask(bus, uRLString, method, header, postParameter, bodyBuilder, request);
            task.execute();

            return null;
        }

        return response;
    }

    public static Response performRequest(org.greenrobot.eventbus.EventBus bus, int mode, HttpResponseHandler request) {

        // Without a handler or an operation there is nothing to send, so null is returned before
        // any work.
        if (request == null || request.getJSONOperation() == null) {

            return null;
        }

        HttpOperation operation = request.getJSONOperation();
        String URLString = operation.getURLString();
        int httpMode = operation.getHttpMode();
        List<NameValuePair> header = operation.getHeader();
        List<NameValuePair> postParameter = operation.getPostParameter();
        RequestBody requestBody = operation.getRequestBody();

        return execute2(bus, mode, URLString, httpMode, header, postParameter, requestBody, request);
    }

    private static Response executeRequest(String uRLString, int method, List<NameValuePair> header, List<NameValuePair> postParameter, RequestBody body) {

        // A null URL returns null at once; every other failure, from a bad URL to a network error,
        // is caught below and also yields null.
        if (uRLString == null) {
            return null;
        }

        Response response = null;

        Request.Builder requestBuilder;
        Request request = null;
        try {
            requestBuilder = new Request.Builder();
            requestBuilder.url(uRLString);

            if (header != null) {

                Iterator<NameValuePair> iterator = header.iterator();
                NameValuePair nameValuePair;
                while (iterator.hasNext()) {

                    nameValuePair = iterator.next();
                    requestBuilder.addHeader(nameValuePair.getName(), nameValuePair.getValue());
                }
            }

            // A method outside the three modes sets no method, leaving the builder's default GET.
            if (method == HttpOperation.HttpMode_Get) {
                requestBuilder.get();
            } else if (method == HttpOperation.HttpMode_Post) {
                // A prepared body wins over form parameters; with neither, an empty form body is
                // sent because OkHttp requires a body for POST.
                if (body != null) {
                    requestBuilder.post(body);
                } else if (postParameter != null) {
                    requestBuilder.post(RequestBody.create(FORM_MEDIA_TYPE, encodeParameters(postParameter)));
                } else {
                    requestBuilder.method("POST", RequestBody.create(FORM_MEDIA_TYPE, ""));
                }
            } else if (method == HttpOperation.HttpMode_Delete) {
                requestBuilder.delete();
            }

            request = requestBuilder.build();

            // Built once, using the connection timeout for both connect and read and the TLS
            // setting below, then reused for every later request.
            if (client == null) {

                OkHttpClient.Builder bluder = new OkHttpClient.Builder();
                bluder.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS);
                bluder.readTimeout(connectionTimeout, TimeUnit.MILLISECONDS);
                enableTls12(bluder);
                client = bluder.build();
            }

            // Stored so cancelCurrentCall can abort it while execute blocks, then cleared on
            // success and in the catch so a finished call is not cancelled.
            currentCall = client.newCall(request);
            response = currentCall.execute();
            currentCall = null;

        } catch (Exception e) {
            e.printStackTrace();

            currentCall = null;
        }

        return response;
    }

    public static void addFormPart(MultipartBody.Builder builder, String name, String value) {

        if (builder == null)
            return;

        // Marks the part as a plain form field, for example form-data; name="user"; the part body
        // has no content type.
        Headers headers = Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", name));

        builder.addPart(headers, RequestBody.create(null, value));
    }

    public static void addFilePart(MultipartBody.Builder builder, ProgressBar progressBar, File file, String partName, String fileName, String contentType) {

        if (builder == null)
            return;

        // The part name is always "file"; the filename joins partName and fileName with a dot, so
        // "photo" and "jpg" give filename="photo.jpg".
        Headers headers = Headers.of("Content-Disposition", String.format("form-data; name=\"file\"; filename=\"%s.%s\"", partName, fileName));

        builder.addPart(headers, new FileUploadBody(file, contentType, progressBar));
    }

    public static MultipartBody.Builder newMultipartBuilder() {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Sets the builder to the multipart/form-data type.
        builder.setType(MultipartBody.FORM);

        return builder;
    }

    public static OkHttpClient.Builder enableTls12(OkHttpClient.Builder client) {

        int sdkInt = Build.VERSION.SDK_INT;
        // Only API levels 16 to 21 are touched. There the client is limited to one connection spec
        // that allows only TLS 1.2 with the modern cipher suites, and any error is only logged.
        if (sdkInt >= 16 && sdkInt < 22) {

            try {

                ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                cs.tlsVersions(TlsVersion.TLS_1_2);

                client.connectionSpecs(Collections.singletonList(cs.build()));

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

        // Builds a form body string: [("a","1"),("b","x y")] gives "a=1&b=x+y", since URLEncoder
        // turns spaces into plus signs. The ampersand goes before every pair but the first.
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

    /**
     * Runs executeRequest off the main thread, then hands the body bytes, status code and headers
     * to the handler on the main thread and posts it to the bus.
     */
    private static class RequestTask extends AsyncTask<Void, Integer, byte[]> {

        String url;
        List<NameValuePair> headers;
        List<NameValuePair> postParameters;
        int method;
        int responseCode;
        RequestBody body;
        protected HttpResponseHandler request;
        protected org.greenrobot.eventbus.EventBus bus;

        RequestTask(org.greenrobot.eventbus.EventBus bus, String url, int method, List<NameValuePair> headers, List<NameValuePair> postParameters, RequestBody body, HttpResponseHandler request) {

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
                Response response = executeRequest(url, method, headers, postParameters, body);
                if (response != null) {
                    // Stays 0 when no response came back, so the handler then sees status 0.
                    responseCode = response.code();
                    ResponseBody responseEntity = response.body();
                    // Headers are set from the background thread, before the body is read.
                    request.setResponseHeaders(response.headers());
                    if (responseEntity != null) {
                        // Reads the whole body into memory; an IOException here leaves bytes null.
                        bytes = responseEntity.bytes();
                    }
                }
            } catch (IOException ioe) {
                // body could not be read; no bytes are delivered
            }

            return bytes;
        }

        @Override
        protected void onPostExecute(byte[] result) {

            // Without a handler or bus the result is dropped and only logged.
            if (request != null && bus != null) {

                request.setByteArray(result);
                request.setStatusCode(responseCode);
                // no answer (failed or refused request) or a body that could not be read
                request.setError(result == null);

                // Posts the handler itself, so subscribers receive it with its bytes, status code
                // and error flag set. An empty body is a byte array, not null, so it counts as
                // success, and an HTTP error status with a body does not set the error flag.
                bus.post(request);

            } else {

                Log.i("OkHttpConnectionHelper", "Error! Object null or Bus");
            }
        }
    }
}
