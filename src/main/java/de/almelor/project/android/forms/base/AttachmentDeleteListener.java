/*
 * Handles the Delete button of an attachment's options dialog, reading everything it needs from
 * the AttachmentOptionsListener2 that built the dialog. It marks the form as changed, removes the
 * file when storage permission is granted, detaches the attachment row from its container and
 * shows the add button again.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BaseApplication;
import app.resources.strings.ViewIds;
import app.forms.model2.KeyValue;

import de.almelor.project.android.helper.NetworkUtils;

import java.io.File;

class AttachmentDeleteListener implements DialogInterface.OnClickListener {
    final AttachmentOptionsListener2 owner;

    AttachmentDeleteListener(AttachmentOptionsListener2 attachmentOptionsListener2) {
        this.owner = attachmentOptionsListener2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first change on a clean form posts the key and sets the flag. Later deletes, or
        // any delete while changes are suppressed, skip both.
        if (!FormBuilder.isDirty() && !FormBuilder.isSuppressChanges()) {
            BaseApplication.getEventBus().post(new KeyValue(this.owner.key));
            FormBuilder.setDirty(true);
        }
        // Without permission the file stays on disk, but the row is still removed below.
        if (NetworkUtils.hasStoragePermission(this.owner.context)) {
            File file = new File(this.owner.filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        this.owner.imageView.setTag(ViewIds.fragment_form_attachment_filepath, null);
        AttachmentOptionsListener2 attachmentOptionsListener2 = this.owner;
        attachmentOptionsListener2.container.removeView(attachmentOptionsListener2.itemLayout);
        // This reads as: the parent exists and is a RelativeLayout. The add button is looked up
        // only inside that parent.
        if (!(this.owner.container.getParent() == null || !(this.owner.container.getParent() instanceof RelativeLayout))) {
            View viewById = ((RelativeLayout) this.owner.container.getParent()).findViewById(ViewIds.form_attachment_item_button_add);
            if (viewById != null && (viewById instanceof RelativeLayout)) {
                viewById.setVisibility(View.VISIBLE);
                if (!viewById.hasFocus()) {
                    viewById.setTag(ViewIds.fragment_form_photo_addbutton_focus_tag, 1);
                }
            }
        }
        dialog.dismiss();
    }
}
