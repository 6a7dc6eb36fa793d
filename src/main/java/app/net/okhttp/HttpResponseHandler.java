/*
 * Contract for a request's handler: OkHttpHelper reads its HttpOperation, and the async task fills
 * in headers, body bytes, status code and error flag before posting the handler on the event bus.
 */
package app.net.okhttp;

import okhttp3.Headers;

public interface HttpResponseHandler {
	
	public abstract void setResponseHeaders(Headers responseHeaders);
	public abstract void setError(boolean errorHappend);
	public abstract void setByteArray(byte[] byteArray);
	public abstract HttpOperation getJSONOperation();
	public abstract void setStatusCode(int code);
	public abstract int getStatusCode();
	public abstract byte[] getByteArray();
	public abstract boolean showErrorMessage();
	public abstract boolean isUseErrorHandler();
	public abstract boolean isPrio();
	public abstract void prepareBeforeExecute();
	public boolean shouldExecuteNext();
	
}
