/*
 * Lists four sources to pick from (document scanner, photo, gallery, drawing), each with a flag
 * value and a label resource id. The values 1, 2, 4 and 8 are distinct powers of two, so any set
 * of them OR-ed together gives a unique int.
 */
package app.forms.model;

import android.content.Context;

import app.resources.strings.StringResourceIds;

public enum ContactPickerSource {
    DOC_SCANNER(1, StringResourceIds.STR_SelectDocScanner),
    CAMERA(2, StringResourceIds.STR_SelectPhoto),
    GALLERY(4, StringResourceIds.STR_SelectGallery),
    DRAW(8, StringResourceIds.STR_SelectDrawing);
    private int value;
    private int title;
    ContactPickerSource(int value, int title) {
        this.value = value;
        this.title = title;
    }
    public String getTitle(Context context) {
        return context.getResources().getString(title);
    }

    public int getValue() {
        return value;
    }
}
