/*
 * Immutable event carrying one int code, read back through getCode.
 */
package app.base.event;

public class CodeEvent {

    private int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
