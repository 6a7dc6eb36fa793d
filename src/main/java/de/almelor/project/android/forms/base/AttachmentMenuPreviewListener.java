/*
 * Preview button handler for the AttachmentMenuListener dialog: it hands the parent's inflater,
 * container and file name to FormBuilder.showAttachmentViewer and does not dismiss the dialog
 * itself.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

class AttachmentMenuPreviewListener implements DialogInterface.OnClickListener {

    final AttachmentMenuListener parent;

    AttachmentMenuPreviewListener(final AttachmentMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Anhang anzeigen
        FormBuilder.showAttachmentViewer(parent.inflater, parent.container, parent.fileName);
    }
}
