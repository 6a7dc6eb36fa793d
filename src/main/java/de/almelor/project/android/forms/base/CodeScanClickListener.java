/*
 * Click handler for a code-scan image field, built like the business-card handler but keyed on the
 * code-scan tags. When mode is not 1, an empty path tag posts a scan request and a set tag opens
 * Delete, Preview and Cancel. In mode 1 only Preview and Cancel are offered, and only when the
 * file exists. CodeScanDeleteListener uses this instance's fields to reset the field.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.BaseApplication;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;
import app.forms.model2.FileUpload;
import app.forms.model2.FormFieldInfo;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

import java.io.File;

final class CodeScanClickListener implements View.OnClickListener {
    final String hint;
    final TextView hintView;
    final AppCompatImageView imageView;
    final LayoutInflater inflater;
    final String key;
    final SO_FormLayoutItem item;
    final int mode;

    CodeScanClickListener(int mode, AppCompatImageView imageView, SO_FormLayoutItem item, String key, String hint, LayoutInflater inflater, TextView hintView) {
        this.mode = mode;
        this.imageView = imageView;
        this.item = item;
        this.key = key;
        this.hint = hint;
        this.inflater = inflater;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View view) {
        if (this.mode != 1) {
            if (this.imageView.getTag(ViewIds.fragment_form_codescan_filepath) == null) {
                // Clears the old-image flag before a new scan.
                this.imageView.setTag(ViewIds.fragment_form_codescan_old_image, false);
                // No intent is built here. The request carries the item, the key with _signature
                // appended (key f3 gives f3_signature), a null third value, the value 29 and the
                // hint.
                BaseApplication.getEventBus().post(new FormFieldInfo(this.item, String.format("%s_signature", this.key), null, 29, this.hint));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.inflater.getContext());
            Object[] messageArgs = new Object[1];
            messageArgs[0] = this.inflater.getContext().getResources().getString(StringResourceIds.STR_CodeScan);
            // The message fills STR_ChooseOptionFor with the localized code-scan label.
            builder.setMessage(String.format(this.inflater.getContext().getResources().getString(StringResourceIds.STR_ChooseOptionFor), messageArgs));
            builder.setPositiveButton(StringResourceIds.STR_Delete, new CodeScanDeleteListener(this));
            builder.setNeutralButton(StringResourceIds.STR_DocumentPreview, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    File file = new File((String) imageView.getTag(ViewIds.fragment_form_codescan_filepath));
                    if (file.exists()) {
                        // The preview request carries an empty label and 0, and is posted only if
                        // the file still exists.
                        BaseApplication.getEventBus().post(new FileUpload("", 0, file));
                    }
                }
            });
            builder.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } else if (this.imageView.getTag(ViewIds.fragment_form_codescan_filepath) != null
                && new File((String) this.imageView.getTag(ViewIds.fragment_form_codescan_filepath)).exists()) {
            // Reached only when the path tag is set and the file is present; otherwise a mode-1
            // click does nothing.
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.inflater.getContext());
            Object[] messageArgs = new Object[1];
            // This message uses the signature label, not the code-scan label used in the other
            // branch.
            messageArgs[0] = this.inflater.getContext().getResources().getString(StringResourceIds.STR_Signature);
            builder2.setMessage(String.format(this.inflater.getContext().getResources().getString(StringResourceIds.STR_ChooseOptionFor), messageArgs));
            // Preview is the positive button here, and Delete is absent.
            builder2.setPositiveButton(StringResourceIds.STR_DocumentPreview, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The path is read from the tag again at the moment Preview is pressed.
                    File file = new File((String) imageView.getTag(ViewIds.fragment_form_codescan_filepath));
                    if (file.exists()) {
                        BaseApplication.getEventBus().post(new FileUpload("", 0, file));
                    }
                }
            });
            builder2.setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder2.create().show();
        }
    }
}
