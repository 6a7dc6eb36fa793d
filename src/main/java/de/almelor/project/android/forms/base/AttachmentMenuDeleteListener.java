/*
 * Handles the delete button of the dialog built by AttachmentMenuListener, and reads every value
 * it needs from that parent. It marks the form as changed once and deletes the stored file from
 * the app files directory when the device is online. It then detaches the attachment row from its
 * container and shows the add button again.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BaseApplication;
import app.forms.model2.KeyValue;
import app.resources.strings.ViewIds;

import de.almelor.project.android.helper.NetworkUtils;

import java.io.File;

class AttachmentMenuDeleteListener implements DialogInterface.OnClickListener {

    final AttachmentMenuListener parent;

    AttachmentMenuDeleteListener(final AttachmentMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        // The change event is posted only on the first edit while changes are not suppressed.
        // Setting the dirty flag right after keeps later edits from posting it again.
        if (!FormBuilder.isDirty() && !FormBuilder.isSuppressChanges()) {
            BaseApplication.getEventBus().post(new KeyValue(parent.key));
            FormBuilder.setDirty(true);
        }

        if (NetworkUtils.isOnline(parent.context)) {
            final File file = new File(parent.context.getFilesDir(), parent.fileName);
            // When offline the file stays on disk, yet the path tag below is cleared either way.
            if (file.exists()) file.delete();
        }
        parent.attachmentView.setTag(ViewIds.fragment_form_attachment_filepath, null);
        parent.container.removeView(parent.attachmentLayout);

        // The add button is searched for in the container's parent. It is shown only if that
        // parent is a RelativeLayout and the view found is a RelativeLayout too; otherwise the row
        // is removed and no button reappears.
        if (parent.container.getParent() != null && parent.container.getParent() instanceof RelativeLayout) {
            // Button wieder sichtbar machen
            final View addButton = ((RelativeLayout) (parent.container).getParent()).findViewById(ViewIds.form_attachment_item_button_add);
            if (addButton != null
                    && addButton instanceof RelativeLayout) {
                addButton.setVisibility(View.VISIBLE);
                if (!addButton.hasFocus()) {
                    addButton.setTag(ViewIds.fragment_form_photo_addbutton_focus_tag, 1);
                }
            }
        }
        dialog.dismiss();
    }
}
