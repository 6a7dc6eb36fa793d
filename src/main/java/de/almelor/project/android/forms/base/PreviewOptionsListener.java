/*
 * Click handler for an attachment that can only be previewed. It shows a dialog with Preview as
 * the positive button and Cancel, and no Delete. PreviewOpenListener reads this instance's file
 * path, inflater and container when Preview is pressed.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.strings.StringResourceIds;

final class PreviewOptionsListener implements View.OnClickListener {
    final Context context;
    final ViewGroup container;
    final String filePath;
    final LayoutInflater inflater;

    PreviewOptionsListener(Context context, String filePath, LayoutInflater inflater, ViewGroup container) {
        this.context = context;
        this.filePath = filePath;
        this.inflater = inflater;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setMessage(StringResourceIds.STR_AttachmentOption);
        // PreviewOpenListener does not dismiss the dialog itself; AlertDialog closes it after any
        // button click.
        builder.setPositiveButton(StringResourceIds.STR_DocumentPreview, new PreviewOpenListener(this));
        builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
