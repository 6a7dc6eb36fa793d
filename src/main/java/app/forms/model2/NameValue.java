/*
 * Pair of a name and a string value, both set by the constructor and never changed.
 */
package app.forms.model2;

public class NameValue {
    private String name;
    private String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
