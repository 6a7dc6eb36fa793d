/*
 * Holder of a single text string.
 */
package app.forms.model2;

public class TextValue {
    private String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
