/*
 * Shows a delete, preview or cancel dialog when an attachment view is clicked. The listener holds
 * the row's context, key, file name, views and inflater in package-private final fields. The
 * delete and preview handlers get this instance as parent and read those fields, so both act on
 * the same row and file. Cancel only dismisses the dialog.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.resources.strings.StringResourceIds;

final class AttachmentOptionsListener implements View.OnClickListener {

    final Context context;
    final String key;
    /**
     * The same fileName string serves as a name under the files directory for deletion and as the
     * argument of the attachment viewer for preview.
     */
    final String fileName;
    final AppCompatImageView attachmentView;
    final ViewGroup container;
    /**
     * attachmentLayout must be a child of container for the delete handler's removeView to detach
     * it.
     */
    final RelativeLayout attachmentLayout;
    final LayoutInflater inflater;

    AttachmentOptionsListener(final Context context, final String key, final String fileName,
                               final AppCompatImageView attachmentView, final ViewGroup container,
                               final RelativeLayout attachmentLayout, final LayoutInflater inflater) {
        this.context = context;
        this.key = key;
        this.fileName = fileName;
        this.attachmentView = attachmentView;
        this.container = container;
        this.attachmentLayout = attachmentLayout;
        this.inflater = inflater;
    }

    @Override
    public void onClick(final View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(StringResourceIds.STR_AttachmentOption);
        // Fresh handlers are built per click, so no state carries over between dialogs.
        builder.setPositiveButton(StringResourceIds.STR_Delete, new AttachmentOptionsDeleteListener(this));
        builder.setNeutralButton(StringResourceIds.STR_DocumentPreview, new AttachmentOptionsPreviewListener(this));
        builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
} // internal class AttachmentOptionsListener
