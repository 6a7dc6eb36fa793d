/*
 * Holds one HTTP request as a tape Task. The constructor copies URL, headers, method, body and
 * timeout from the handler's operation, and execute runs the request on a new thread through
 * ConnectionRunnable. That runnable reads these package fields, stores the live call and fills the
 * handler. cancelTask sets canceled and cancels that call from the caller's thread.
 * prepareBeforeExecute must run before execute so that refreshed headers reach the request.
 */
package de.almelor.project.android.network.tape;

import android.os.Handler;
import android.os.Looper;

import com.squareup.tape.Task;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.HttpResponseHandler;
import app.net.okhttp.NameValuePair;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SO_ConnectionTask implements Task<SO_ConnectionTask.TaskCallback> {

	/**
	 * Task extends Serializable, so this ID versions the serialized form of queued tasks.
	 */
	private static final long serialVersionUID = 126142781146165256L;
	/**
	 * Default timeout: 1000*30 = 30000 ms, applied to both connect and read.
	 */
	public static final int kConnectionTimeOut = 1000*30;
	public static final MediaType NORMAL = MediaType.parse("application/x-www-form-urlencoded");
    public static final MediaType JSON = MediaType.parse("application/json");
	/**
	 * The Notify runnables are posted here so every callback except onProgress runs on the main
	 * looper.
	 */
	static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

	String url;
	protected HttpResponseHandler object;
	List<NameValuePair> httpHeader;
	/**
	 * 0 GET, 1 POST, 2 DELETE, as read by ConnectionRunnable.
	 */
	int httpMode;
	List<NameValuePair> postParameter;
	RequestBody requestBody;
	protected Call call;
	protected HttpOperation operation;
	int connectionTimeout = kConnectionTimeOut;
	/**
	 * Set by cancelTask and reset by ConnectionRunnable when each run ends.
	 */
	boolean canceled = false;
	/**
	 * When true, the service drops this task rather than keep it while the network is unavailable.
	 */
	boolean removeWhenOffline;
    boolean trackProgress;

	/**
	 * onProgress is called on the worker thread; the other four arrive through MAIN_THREAD.
	 */
	public interface TaskCallback{
		void onSuccess(HttpResponseHandler object);
		void onCancel(HttpResponseHandler object);
		void onException(HttpResponseHandler object);
        void onProgress(long actual_size, long max_size);
        void onFailure(HttpResponseHandler object);
	}

	public SO_ConnectionTask(HttpResponseHandler object) {
		this(object,true, false);
	}

	public SO_ConnectionTask(HttpResponseHandler object, boolean removeWhenOffline) {
		this(object, removeWhenOffline, false);
	}

	/**
	 * If the handler or its operation is null, url and object stay null, so a run takes the no-URL
	 * path. The two flags are set only when the handler is non-null, and the operation's timeout
	 * replaces the 30-second default.
	 */
	public SO_ConnectionTask(HttpResponseHandler object, boolean removeWhenOffline, boolean trackProgress) {
		super();
		if(object != null){
			this.operation = object.getJSONOperation();
			if(this.operation != null){
				this.url = this.operation.getURLString();
				this.httpHeader = this.operation.getHeader();
				this.httpMode = this.operation.getHttpMode();
				this.postParameter = this.operation.getPostParameter();
		        this.requestBody = this.operation.getRequestBody();
				this.object = object;
				this.connectionTimeout = this.operation.getConnectionTimeout();
			}
			this.removeWhenOffline = removeWhenOffline;
            this.trackProgress = trackProgress;
		}
	}

	/**
	 * Skips pairs with a null name or value, and the first flag keeps a leading "&" out even when
	 * early pairs are skipped. For example, (a,1), (b,null), (c,"x y") gives "a=1&c=x+y". An empty
	 * list gives "".
	 */
	static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException{
	    StringBuilder result = new StringBuilder();
	    boolean first = true;

	    for (NameValuePair pair : params)
	    {
	    	if(pair.getName() == null || pair.getValue() == null)
	    		continue;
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
	 * The flag is set before the call is cancelled so the runnable sees it when the aborted read
	 * fails. With no call yet, only the flag is set and is checked later in the run.
	 */
	void cancelTask(){
		this.canceled = true;
		if(this.call != null)
			this.call.cancel();
	}

	@Override
	public void execute(TaskCallback callback) {
		// Each execute starts a fresh thread that ends after a single request.
		new Thread(new ConnectionRunnable(this, callback)).start();
	}

	/**
	 * Headers are re-read after the handler's own preparation so that changes it makes reach the
	 * request. Other fields keep their constructor values.
	 */
	void prepareBeforeExecute(){
		if(this.object != null){
			this.object.prepareBeforeExecute();
			this.httpHeader = this.object.getJSONOperation().getHeader();
		}
	}

}
