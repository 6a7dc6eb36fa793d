/*
 * Wraps a FormContentItem together with an editable flag. The one-argument constructor keeps the
 * field initializer's false, so only the two-argument constructor can produce an editable holder.
 */
package de.almelor.project.android.core.event;

import de.almelor.project.android.core.database.FormContentItem;

public class FormContentHolder {

    private boolean editable = false;
    private FormContentItem formContent;

    public FormContentHolder(FormContentItem formContent) {
        this.formContent = formContent;
    }

    public FormContentItem getFormContent() {
        return formContent;
    }

    public boolean getEditable() {
        return editable;
    }

    public FormContentHolder(FormContentItem formContent, boolean editable) {
        this.formContent = formContent;
        this.editable = editable;
    }
}
