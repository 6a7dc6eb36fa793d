/*
 * Positive button handler of AttachmentPreviewDialogListener's dialog, forwarding the parent's
 * inflater, container and file name to FormBuilder.showAttachmentViewer without dismissing the
 * dialog.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

class AttachmentPreviewChoiceListener implements DialogInterface.OnClickListener {

    final AttachmentPreviewDialogListener parent;

    AttachmentPreviewChoiceListener(final AttachmentPreviewDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FormBuilder.showAttachmentViewer(parent.inflater, parent.container, parent.fileName);
    }
}
