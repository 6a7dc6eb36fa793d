/*
 * Default HttpResponseHandler that holds what a request returns: the async task writes the body
 * bytes, status code and error flag here, and the helper reads the HttpOperation set by
 * setJSONOperation. The progress, preparation and header hooks do nothing, the next execution is
 * always allowed and no error message is requested; subclasses override these to react.
 */
package app.net.okhttp;

import okhttp3.Headers;

public class DefaultHttpResponse implements HttpResponseHandler {
	
	private byte[] byteArray;
	private int statusCode;
	private HttpOperation jsonOperation;
	private boolean error;
	private boolean prio;
	/**
	 * True by default, and nothing here changes it.
	 */
	private boolean useErrorHandler = true;
	
	public boolean isError() {
		return error;
	}
	
	public void setJSONOperation(HttpOperation operation) {
		this.jsonOperation = operation;
	}
	
	public void onProgress(int progress){
		//overwrite to get onProgress
	}
	
	@Override
	public byte[] getByteArray() {
		return byteArray;
	}
	
	@Override
	public HttpOperation getJSONOperation() {
		return jsonOperation;
	}
	
	@Override
	public int getStatusCode() {
		return statusCode;
	}
	
	@Override
	public boolean isPrio() {
		return prio;
	}
	
	@Override
	public boolean isUseErrorHandler() {
		return useErrorHandler;
	}
	
	@Override
	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}
	
	@Override
	public void setError(boolean error) {
		this.error = error;
	}
	
	@Override
	public void setStatusCode(int code) {
		statusCode = code;
	}
	
	@Override
	public void prepareBeforeExecute() {
		//prepare execute, overwrite if needed
	}

	@Override
	public boolean shouldExecuteNext() {
		return true;
	}

	@Override
	public boolean showErrorMessage() {

		return false;
	}
	@Override
	public void setResponseHeaders(Headers responseHeaders) {
	}
}
