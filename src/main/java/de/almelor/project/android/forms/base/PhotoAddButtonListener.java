/*
 * Handles the add button of a photo attachment field and decides how a new attachment is captured.
 * It stops when the field is full or mode is 1, and goes straight to the camera when FormBuilder
 * disallows editing. Otherwise it lists the attachment sources whose bits are all set in the
 * item's input types. A single source is launched at once; several are offered in a dialog whose
 * choice PhotoTypeSelectListener passes to FormBuilder.launchAttachmentSource.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;
import app.forms.model.ContactPickerSource;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

import java.util.ArrayList;
import java.util.List;

final class PhotoAddButtonListener implements View.OnClickListener {

    final LinearLayout layout;
    final SO_FormLayoutItem item;
    final int mode;
    final LayoutInflater inflater;
    final String fieldName;
    final boolean editable;
    final String fieldKey;

    PhotoAddButtonListener(final LinearLayout layout, final SO_FormLayoutItem item, final int mode, final LayoutInflater inflater,
                            final String fieldName, final boolean editable, final String fieldKey) {
        this.layout = layout;
        this.item = item;
        this.mode = mode;
        this.inflater = inflater;
        this.fieldName = fieldName;
        this.editable = editable;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onClick(final View v) {
        // The focus tag is set before any early return, so it is set even when nothing gets
        // launched.
        v.setTag(ViewIds.fragment_form_photo_addbutton_focus_tag, 1);

        // Maximal möglich, abbrechen
        if ((layout.getChildCount() - 1) >= item.getCheckablecount() && item.getCheckablecount() != 0) {
            return;
        }
        if (mode == 1) return;

        // Wenn Editieren nicht erlaubt nur Kamera
        if (!FormBuilder.allowEditing) {
            FormBuilder.launchCamera(inflater.getContext(), fieldName, editable, item, fieldKey);
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());

        final int inputTypes = item.getInputTypes();
        final List<CharSequence> options = new ArrayList<CharSequence>();
        for (final ContactPickerSource source : ContactPickerSource.values()) {
            // A source is offered only when all of its bits are present; input types 0b101 include
            // a source of value 0b100 but not one of 0b110.
            if ((source.getValue() & inputTypes) == source.getValue()) {
                options.add(source.getTitle(inflater.getContext()));
            }
        }

        // The options list is handed over so the clicked index can be mapped back to its title.
        builder.setItems(options.toArray(new CharSequence[options.size()]), new PhotoTypeSelectListener(this, options));
        builder.setTitle(StringResourceIds.STR_AttachmentDialogTitle);

        // Nur eine Option, direkt starten
        if (options.size() == 1 && options.get(0) != null) {
            FormBuilder.launchAttachmentSource(inflater.getContext(),
                    fieldName, options.get(0).toString(), editable, item, fieldKey);
            return;
        }
        builder.create().show();
    }
}
