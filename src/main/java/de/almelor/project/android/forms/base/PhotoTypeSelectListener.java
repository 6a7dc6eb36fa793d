/*
 * Handles a choice in the attachment source list from PhotoAddButtonListener. The clicked index
 * picks a title from the same options list that filled the dialog. That title goes with the
 * parent's field data to FormBuilder.launchAttachmentSource, and then the dialog is dismissed.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

import java.util.List;

class PhotoTypeSelectListener implements DialogInterface.OnClickListener {

    final PhotoAddButtonListener parent;
    /**
     * The list's order matches the dialog items, which is what lets the index select the right
     * title.
     */
    final List options;
    PhotoTypeSelectListener(final PhotoAddButtonListener parent, final List options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (which<=options.size()) {
            FormBuilder.launchAttachmentSource(parent.inflater.getContext(),
                    parent.fieldName, options.get(which).toString(), parent.editable, parent.item, parent.fieldKey);
        }
        dialog.dismiss();
    }
} // internal class PhotoTypeSelectListener
