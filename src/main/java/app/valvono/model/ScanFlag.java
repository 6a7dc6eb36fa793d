/*
 * Holds one boolean, fixed at construction, and returns it unchanged.
 */
package app.valvono.model;

public class ScanFlag {
    private boolean enabled;

    public ScanFlag(boolean bool){
        this.enabled = bool;
    }

    public boolean getEnabled(){
        return this.enabled;
    }
}
