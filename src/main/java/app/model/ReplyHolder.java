/*
 * Wraps one HttpResponseHandler given at construction and returns it through getReply.
 */
package app.model;

import app.net.okhttp.HttpResponseHandler;

public class ReplyHolder {

	HttpResponseHandler reply;

	public ReplyHolder(HttpResponseHandler reply) {
		this.reply = reply;
	}

	public HttpResponseHandler getReply() {
		return reply;
	}
}
