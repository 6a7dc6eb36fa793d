/*
 * Carries a network state code; codes -1 and -2 count as invalid, and all others as valid.
 */
package app.base.event;

public class NetworkChangeEvent {

    private int code;

    public NetworkChangeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isValid() {
        return code != -1 && code != -2;
    }
}
