/*
 * Wraps one HttpResponseHandler given at construction and returns it through getPayload.
 */
package app.model;

import app.net.okhttp.HttpResponseHandler;

public class ErrorHolder {

	HttpResponseHandler payload;

	public ErrorHolder(HttpResponseHandler payload) {
		this.payload = payload;
	}

	public HttpResponseHandler getPayload() {
		return payload;
	}
}
