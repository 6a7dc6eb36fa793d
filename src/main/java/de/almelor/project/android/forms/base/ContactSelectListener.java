package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

/**
 * Select button handler from ContactButtonListener's dialog; it reopens FormBuilder's contact
 * picker with the parent's item, inflater, button and field key.
 */
class ContactSelectListener implements DialogInterface.OnClickListener {

    final ContactButtonListener parent;

    ContactSelectListener(final ContactButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        FormBuilder.openContactPicker(parent.item, parent.inflater, parent.button, parent.fieldKey);
    }
} // internal class ContactSelectListener
