/*
 * Holder of a single checked flag, read back through isChecked.
 */
package app.forms.model2;

public class CheckedValue {
    private boolean checked;

    public CheckedValue(boolean checked, String label) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
