/*
 * Groups an HttpOperation with a string key and a count. All three are set only in the
 * constructor, since no setters exist, and the getters return them unchanged.
 */
package app.model;

import app.net.okhttp.HttpOperation;

public class RequestEntry
{
    private HttpOperation request;
    private String key;
    private int count;

    public
    RequestEntry(HttpOperation request, String key, int count)
    {
        this.request = request;
        this.key = key;
        this.count = count;
    }

    public HttpOperation
    getRequest()
    {
        return request;
    }

    public String
    getKey()
    {
        return key;
    }

    public int
    getCount()
    {
        return count;
    }
}
