/*
 * Preview button handler for the AttachmentOptionsListener dialog; it passes the parent's
 * inflater, container and file name to FormBuilder.showAttachmentViewer and leaves the dialog
 * open.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

class AttachmentOptionsPreviewListener implements DialogInterface.OnClickListener {

    final AttachmentOptionsListener parent;

    AttachmentOptionsPreviewListener(final AttachmentOptionsListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Anhang anzeigen
        FormBuilder.showAttachmentViewer(parent.inflater, parent.container, parent.fileName);
    }
}
