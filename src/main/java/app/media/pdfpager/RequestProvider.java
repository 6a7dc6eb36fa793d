/*
 * Supplies a fresh HttpOperation whenever the media pager adapter asks for a request.
 */
package app.media.pdfpager;

import app.net.okhttp.HttpOperation;

public interface RequestProvider {

    public HttpOperation getConnectionRequest();
}
