/*
 * Wraps one String value, kept as given and exposed through getValue.
 */
package de.almelor.project.android.core.event;

public class TextValue {

    private String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
