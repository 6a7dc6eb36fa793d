/*
 * Carries a result code with an optional flag, payload, tag and timeout. Constructors chain toward
 * the four-argument one, each filling what it omits with false or null.
 */
package de.almelor.project.android.core.event;

public class ResultItem {

    private long timeout;
    private int code;
    private String tag;
    private boolean flag;
    private Object payload;

    /**
     * Runs the code-only chain first, giving flag false and payload and tag null, then sets
     * timeout; every other constructor leaves timeout at 0.
     */
    public ResultItem(int code, long timeout) {
        this(code);
        this.timeout = timeout;
    }

    public Object getPayload() {
        return payload;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    public boolean getFlag() {
        return flag;
    }

    public ResultItem(int code) {
        this(code, false);
    }

    public ResultItem(int code, boolean flag) {
        this(code, flag, null);
    }

    public ResultItem(int code, boolean flag, Object payload) {
        this(code, flag, payload, null);
    }

    public ResultItem(int code, boolean flag, Object payload, String tag) {
        this.code = code;
        this.flag = flag;
        this.payload = payload;
        this.tag = tag;
    }
}
