/*
 * Pairs an int code with a String label, both fixed at construction since no setters exist.
 */
package de.almelor.project.android.core.event;

public class NamedCode {

    private int code;
    private String label;

    public NamedCode(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
