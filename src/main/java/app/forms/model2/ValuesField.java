/*
 * Pairs a list of form value items with a label and a required flag; the two-argument constructor
 * delegates with required set to false. The list is kept by reference, not copied.
 */
package app.forms.model2;

import de.almelor.project.android.forms.gson.SO_FormValuesItem;

import java.util.List;

public class ValuesField {
    private List<SO_FormValuesItem> values;
    private String label;
    private boolean required;

    public ValuesField(List<SO_FormValuesItem> values, String label) {
        this(values, label, false);
    }

    public List<SO_FormValuesItem> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }

    public ValuesField(List<SO_FormValuesItem> values, String label, boolean required) {
        this.values = values;
        this.label = label;
        this.required = required;
    }
}
