/*
 * A type constructed from a name and a map of string payload entries.
 */
package app.base.event;

import java.util.Map;

public class RequestParams {

    public RequestParams(String name, Map<String, String> payload) {
    }

}
