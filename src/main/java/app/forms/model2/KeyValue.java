/*
 * Holder of a single key string.
 */
package app.forms.model2;

public class KeyValue {
    private String key;

    public KeyValue(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
