/*
 * Clear button handler from ContactButtonListener's dialog: it restores the button text to the
 * item title and drops the selected-contact tag, so the next click opens the picker directly. It
 * then posts the change event once if the form is not yet dirty and changes are not suppressed.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

import app.base.BaseApplication;
import app.forms.model2.KeyValue;
import app.resources.strings.ViewIds;

class ContactClearListener implements DialogInterface.OnClickListener {

    final ContactButtonListener parent;

    ContactClearListener(final ContactButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        parent.button.setText(parent.item.getTitle());
        parent.button.setTag(ViewIds.fragment_form_contact_button_selected_contact_tag, null);
        if (!FormBuilder.isDirty() && !FormBuilder.isSuppressChanges()) {
            BaseApplication.getEventBus().post(new KeyValue(parent.fieldKey));
            FormBuilder.setDirty(true);
        }
    }
} // internal class ContactClearListener
