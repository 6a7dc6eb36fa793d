/*
 * Loads XML from a URL or a preset input stream, feeds it through a SAX parser into a
 * BaseXmlHandler, and then reports to a ParserListener. Callers set a handler and a listener and
 * then call load. load either runs ParseTask in the background (LOAD_ASYNC, the default mode 0) or
 * parses on the calling thread (LOAD_SYNC). Downloaded bytes can be written to a private cache
 * file before parsing, and results are read afterwards from the handler and from the failed,
 * authFailed, statusCode and errorBody fields.
 */
package app.xml;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;
import app.net.okhttp.OkHttpHelper;

import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BaseXmlParser {

    public interface ParserListener {

        void onFailure(BaseXmlParser parser);

        void onSuccess(BaseXmlParser parser);
    }

    /**
     * Background variant of load: it downloads and parses off the main thread, then calls the
     * listener on the main thread.
     */
    private class ParseTask extends AsyncTask<BaseXmlParser, Integer, BaseXmlParser> {

        @Override
        protected BaseXmlParser doInBackground(BaseXmlParser... baseXmlParsers) {
            try {
                if (inputStream == null) {
                    Response response = null;
                    byte[] bytes = null;

                    // only method 0 is requested in the background task
                    if (method == 0) {
                        // Unlike the synchronous path, this call sends no post parameters.
                        response = OkHttpHelper.execute2(null, 1,
                                url, method, headers, null, null, null);
                    }

                    // Status 401 or 403 marks the load as an authentication failure and skips
                    // parsing; any other status, including other error codes, has its body parsed
                    // as XML.
                    if (response != null) {
                        if (response.code() == 401) {
                            statusCode = 401;
                            authFailed = true;
                            failed = true;
                        } else if (response.code() == 403) {
                            byte[] responseBytes = response.body().bytes();

                            errorBody = null;
                            statusCode = 403;
                            // Decoded with the platform's default charset.
                            errorBody = new String(responseBytes);
                            authFailed = true;
                            failed = true;
                        } else {
                            bytes = response.body().bytes();
                        }
                    }

                    if (bytes != null) {
                        // The raw download overwrites the named private app file before parsing,
                        // so the cache keeps it even if parsing then fails.
                        if (cacheEnabled && context != null && cacheFileName != null) {
                            FileOutputStream fso = context.openFileOutput(cacheFileName, Context.MODE_PRIVATE);
                            fso.write(bytes);
                            fso.close();
                        }

                        parseStream(new ByteArrayInputStream(bytes));
                    }
                } else {
                    parseStream(inputStream);
                }
            } catch (Exception e) {
                failed = true;
                Log.e("PABaseXMLParser", String.format("doInBackground Exception: %s", e.getMessage()), e);
            }
            // load passes itself as the only argument, so this is the parser that started the
            // task.
            return baseXmlParsers[0];
        }

        @Override
        protected void onPostExecute(BaseXmlParser baseXmlParser) {
            if (baseXmlParser != null && baseXmlParser.listener != null) {
                if (baseXmlParser.failed) {
                    baseXmlParser.listener.onFailure(baseXmlParser);
                } else {
                    baseXmlParser.listener.onSuccess(baseXmlParser);
                }
            }
        }
    }

    protected final static String TAG = "PABaseXMLParser";
    /**
     * mode defaults to 0, so loads run asynchronously unless LOAD_SYNC is set.
     */
    public final static int LOAD_ASYNC = 0x00;

    public final static int LOAD_SYNC = 0x01;
    /**
     * state is RUNNING from the moment load starts until parseStream ends, with or without
     * success.
     */
    protected final static int NOT_STARTED = 0x00;

    protected final static int RUNNING = 0x01;
    protected BaseXmlHandler handler;

    protected InputStream inputStream;
    protected ParserListener listener;
    protected int method;

    protected int mode;
    protected SAXParser saxParser;

    protected int state;
    protected boolean cacheEnabled;

    protected String cacheFileName;
    protected String errorBody;
    protected List<NameValuePair> headers;
    protected boolean failed;
    protected boolean authFailed;
    protected int statusCode;
    protected Context context;
    protected String url;

    /**
     * With a null operation, url and headers stay null, and load then needs inputStream to be set
     * instead.
     */
    public BaseXmlParser(HttpOperation pOp, Context pContext) {
        context = pContext;
        if (pOp != null) {
            url = pOp.getURLString();
            headers = pOp.getHeader();
        }
    }

    protected void releaseParser() {
        if (state == RUNNING) {
            if (saxParser != null) {
                saxParser = null;
            }
        }
    }

    public BaseXmlHandler getHandler() {
        return handler;
    }

    public void load() {
        // Without a handler, or with neither a URL nor a stream, load returns without calling the
        // listener.
        if ((url == null && inputStream == null) || handler == null) {
            return;
        }

        // Cleared on each load so that an earlier failure does not carry over.
        failed = false;

        if (state == RUNNING) {
            releaseParser();
        }

        state = RUNNING;

        if (mode == LOAD_ASYNC) {
            ParseTask parseTask = new ParseTask();
            // AsyncTask.execute queues the task on the shared serial executor, so it waits behind
            // other AsyncTasks started the same way.
            parseTask.execute(this);

        } else if (mode == LOAD_SYNC) {
            try {
                if (inputStream == null) {
                    // The synchronous path sends postParams and parses any non-null response body
                    // without checking the status code.
                    Response response = OkHttpHelper.execute2(null, 1,
                            url, method, headers, postParams, null, null);
                    byte[] bytes = null;

                    if (response != null) {
                        bytes = response.body().bytes();
                    }

                    if (bytes != null) {
                        if (cacheEnabled && context != null && cacheFileName != null) {
                            FileOutputStream fso = context.openFileOutput(cacheFileName, Context.MODE_PRIVATE);
                            fso.write(bytes);
                            fso.close();
                        }

                        parseStream(new ByteArrayInputStream(bytes));
                    }
                } else {
                    parseStream(inputStream);
                }

                // Listener callbacks here run on the thread that called load.
                if (listener != null) {
                    if (failed) {
                        listener.onFailure(this);
                    } else {
                        listener.onSuccess(this);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, String.format("parse Exception: %s", e.getMessage()), e);
                if (listener != null) {
                    listener.onFailure(this);
                }
            }
        }
    }

    protected void parseStream(InputStream input) {
        // A new SAXParser is created for each parse; saxParser holds only the latest one.
        SAXParserFactory factory = SAXParserFactory.newInstance();

        try {
            saxParser = factory.newSAXParser();
            saxParser.parse(input, handler);

            // state is reset on both outcomes, so a later load starts from NOT_STARTED.
            state = NOT_STARTED;

        } catch (Exception e) {
            failed = true;
            Log.e(TAG, String.format("parseXMLData Exception: %s", e.getMessage()), e);

            state = NOT_STARTED;
        }
    }

    protected List<NameValuePair> postParams;

    public void setListener(ParserListener pListener) {
        if (this.listener != pListener) {
            this.listener = pListener;
        }
    }

    /**
     * load does nothing until a handler has been set.
     */
    public void setHandler(BaseXmlHandler pHandler) {
        if (handler != pHandler) {
            handler = pHandler;
        }
    }
}
