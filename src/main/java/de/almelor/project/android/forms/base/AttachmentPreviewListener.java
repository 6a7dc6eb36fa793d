/*
 * Handles Preview in an attachment's options dialog by opening the attachment viewer for the
 * owner's file.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

import java.io.File;

class AttachmentPreviewListener implements DialogInterface.OnClickListener {
    final AttachmentOptionsListener2 owner;

    AttachmentPreviewListener(AttachmentOptionsListener2 attachmentOptionsListener2) {
        this.owner = attachmentOptionsListener2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.owner.filePath);
        // The viewer gets just the file name, not the full path, and only for a file that still
        // exists.
        if (file.exists() && !file.getName().isEmpty()) {
            FormBuilder.showAttachmentViewer(this.owner.inflater, this.owner.container, file.getName());
        }
    }
}
