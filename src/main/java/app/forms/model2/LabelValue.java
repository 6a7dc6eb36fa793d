/*
 * Holder of a single label string.
 */
package app.forms.model2;

public class LabelValue {
    private String label;

    public LabelValue(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
