/*
 * Wraps one string, set at construction and returned by getText.
 */
package dms.model;

public class TextHolder {

    private String text;

    public TextHolder(String text) {

        this.text = text;
    }

    public String getText() {

        return this.text;
    }
}
