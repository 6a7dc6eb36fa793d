/*
 * Shows a two-button dialog for an attachment that can only be previewed, not deleted. The preview
 * button goes to AttachmentPreviewChoiceListener, which reads this listener's inflater, container
 * and file name, and cancel dismisses the dialog.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.strings.StringResourceIds;

final class AttachmentPreviewDialogListener implements View.OnClickListener {

    final Context context;
    final LayoutInflater inflater;
    final ViewGroup container;
    /**
     * fileName is handed unchanged to the viewer through the choice handler.
     */
    final String fileName;

    AttachmentPreviewDialogListener(final Context context, final LayoutInflater inflater,
                                     final ViewGroup container, final String fileName) {
        this.context = context;
        this.inflater = inflater;
        this.container = container;
        this.fileName = fileName;
    }

    @Override
    public void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringResourceIds.STR_AttachmentOption);
        // Preview sits on the positive button here, unlike the three-button dialogs where it is
        // neutral.
        builder.setPositiveButton(StringResourceIds.STR_DocumentPreview, new AttachmentPreviewChoiceListener(this));
        builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
} // internal class AttachmentPreviewDialogListener
