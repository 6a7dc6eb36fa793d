/*
 * Holder of a single title string.
 */
package app.forms.model2;

public class TitleValue {
    private String title;

    public TitleValue(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
