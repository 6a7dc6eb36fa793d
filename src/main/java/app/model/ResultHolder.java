/*
 * Wraps one HttpResponseHandler given at construction and returns it through getResult.
 */
package app.model;

import app.net.okhttp.HttpResponseHandler;

public class ResultHolder {

	private HttpResponseHandler result;

	public ResultHolder(HttpResponseHandler result) {
		this.result = result;
	}

	public HttpResponseHandler getResult() {
		return result;
	}
}
