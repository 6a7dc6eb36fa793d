/*
 * Positive button handler of AttachmentPreviewOnlyListener's dialog: it sends the parent's
 * inflater, container and file name to FormBuilder.showAttachmentViewer and leaves dismissal to
 * the dialog.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;

class AttachmentPreviewOnlyChoiceListener implements DialogInterface.OnClickListener {

    final AttachmentPreviewOnlyListener parent;

    AttachmentPreviewOnlyChoiceListener(final AttachmentPreviewOnlyListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FormBuilder.showAttachmentViewer(parent.inflater, parent.container, parent.fileName);
    }
}
