/*
 * Opens a dialog with delete, preview and cancel buttons when an attachment row is clicked. Its
 * package-private final fields hold everything the delete and preview handlers use. Each handler
 * receives this listener as its parent and reads those fields directly, so the values given to the
 * constructor are exactly what those handlers act on.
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

final class AttachmentMenuListener implements View.OnClickListener {

    final Context context;
    final String key;
    /**
     * The delete handler resolves fileName against the context's files directory, while the
     * preview handler passes it unchanged to the attachment viewer.
     */
    final String fileName;
    final AppCompatImageView attachmentView;
    final ViewGroup container;
    /**
     * attachmentLayout is the row removed from container on delete, and container's parent is
     * where the add button is looked up.
     */
    final RelativeLayout attachmentLayout;
    final LayoutInflater inflater;

    AttachmentMenuListener(final Context context, final String key, final String fileName,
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
        // New handler instances are made on every click, each bound to this listener and so to
        // this one row.
        builder.setPositiveButton(StringResourceIds.STR_Delete, new AttachmentMenuDeleteListener(this));
        builder.setNeutralButton(StringResourceIds.STR_DocumentPreview, new AttachmentMenuPreviewListener(this));
        builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
} // internal class AttachmentMenuListener
