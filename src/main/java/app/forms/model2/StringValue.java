/*
 * Holder of a single string value.
 */
package app.forms.model2;

public class StringValue {
    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
