/*
 * Click handler for an attachment row that opens a dialog with Delete, Preview and Cancel. Its
 * final fields carry the row's context, key, file path, image view, container, row layout and
 * inflater. The two dialog listeners read them straight from this instance, so all three buttons
 * act on the same row.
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

final class AttachmentOptionsListener2 implements View.OnClickListener {
    final Context context;
    final ViewGroup container;
    final String filePath;
    final AppCompatImageView imageView;
    final LayoutInflater inflater;
    final String key;
    final RelativeLayout itemLayout;

    AttachmentOptionsListener2(Context context, String key, String filePath, AppCompatImageView imageView, ViewGroup container, RelativeLayout itemLayout, LayoutInflater inflater) {
        this.context = context;
        this.key = key;
        this.filePath = filePath;
        this.imageView = imageView;
        this.container = container;
        this.itemLayout = itemLayout;
        this.inflater = inflater;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(StringResourceIds.STR_AttachmentOption);
        // Besides deleting the file, the delete listener removes itemLayout from container and
        // shows the add button in the container's parent.
        builder.setPositiveButton(StringResourceIds.STR_Delete, new AttachmentDeleteListener(this));
        builder.setNeutralButton(StringResourceIds.STR_DocumentPreview, new AttachmentPreviewListener(this));
        // Cancel only closes the dialog; nothing on the row changes.
        builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
