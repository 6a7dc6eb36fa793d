/*
 * getResult returns no session: throw null raises a NullPointerException on every call.
 */
package app.valvono.model;

public class ScanResultProvider {
    public ScanSession getResult() {
        throw null;
    }

}
