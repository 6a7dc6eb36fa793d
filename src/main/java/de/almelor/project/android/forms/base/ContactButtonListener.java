/*
 * Handles a click on a contact field button and takes one of three paths based on the layout item
 * and the button's tag. With no URL on the item it posts a FormFieldInfo carrying a system
 * contact-pick intent to the event bus, leaving the launch to whatever subscribes. With a URL and
 * no selected contact it opens FormBuilder's contact picker directly. Once a contact is selected
 * it first asks whether to pick again or clear the choice.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.forms.model2.FormFieldInfo;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;
import app.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

final class ContactButtonListener implements View.OnClickListener {

    final SO_FormLayoutItem item;
    final Button button;
    final LayoutInflater inflater;
    final String fieldKey;

    ContactButtonListener(final SO_FormLayoutItem item, final Button button, final LayoutInflater inflater, final String fieldKey) {
        this.item = item;
        this.button = button;
        this.inflater = inflater;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onClick(final View view) {
        // A null URL and an empty URL both take the system picker path.
        if (item.getUrl() == null || item.getUrl().isEmpty()) {
            final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            final EventBus application = BaseApplication.getEventBus();
            // The constants 27 and 0 are passed as they stand, and the item's max and min
            // resolution travel along unchanged with the field key.
            final FormFieldInfo field = new FormFieldInfo(item.getName(), intent, 27,
                    0, item.getMaxresolution(), item.getMinresolution(), fieldKey);
            application.post(field);
        } else {
            // The selected-contact tag is the only state checked here; ContactClearListener resets
            // it to null, which sends the next click back to the direct picker.
            if (button.getTag(ViewIds.fragment_form_contact_button_selected_contact_tag) == null) {
                FormBuilder.openContactPicker(item, inflater, button, fieldKey);
            } else {
                // The title fills the STR_ChooseOptionFor format string with the item's title via
                // String.format.
                new AlertDialog.Builder(inflater.getContext())
                        .setTitle(String.format(inflater
                                        .getContext()
                                        .getResources()
                                        .getString(StringResourceIds.STR_ChooseOptionFor),
                                item.getTitle()))
                        .setPositiveButton(StringResourceIds.STR_SelectContact, new ContactSelectListener(this))
                        .setNegativeButton(StringResourceIds.STR_Delete, new ContactClearListener(this)).create().show();
            }
        }
    }
} // internal class ContactButtonListener
