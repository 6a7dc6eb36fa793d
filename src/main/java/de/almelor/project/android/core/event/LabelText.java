/*
 * Wraps one String as given; getText returns that same reference.
 */
package de.almelor.project.android.core.event;

public class LabelText {

    private String text;

    public LabelText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
