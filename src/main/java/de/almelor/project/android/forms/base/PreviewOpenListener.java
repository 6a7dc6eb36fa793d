/*
 * Handles Preview in the preview-only options dialog. It passes just the name of the owner's file
 * to the attachment viewer, and only when the file exists and the name is not empty.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

import java.io.File;

class PreviewOpenListener implements DialogInterface.OnClickListener {
    final PreviewOptionsListener owner;

    PreviewOpenListener(PreviewOptionsListener previewOptionsListener) {
        this.owner = previewOptionsListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(this.owner.filePath);
        if (file.exists() && !file.getName().isEmpty()) {
            FormBuilder.showAttachmentViewer(this.owner.inflater, this.owner.container, file.getName());
        }
    }
}
