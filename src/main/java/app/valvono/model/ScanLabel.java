/*
 * Holds one label string, fixed at construction, and returns it unchanged.
 */
package app.valvono.model;

public class ScanLabel {
    private String label;

    public ScanLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return this.label;
    }
}
