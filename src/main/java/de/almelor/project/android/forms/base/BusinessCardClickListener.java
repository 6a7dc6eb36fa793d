/*
 * Click handler for a business-card image field, where the image view's path tag decides what a
 * click does. When mode is not 1, an empty tag starts a camera capture through an event-bus
 * request, and a set tag opens a Delete/Preview/Cancel dialog. In mode 1 only a Preview/Cancel
 * dialog is offered, and only for an existing file. BusinessCardDeleteListener reads this
 * instance's fields to undo a capture.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import app.base.BaseApplication;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;
import app.forms.model2.FileUpload;
import app.forms.model2.FormFieldInfo;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.helper.FileHelper;

import java.io.File;

final class BusinessCardClickListener implements View.OnClickListener {
    final String hint;
    final TextView hintView;
    final AppCompatImageView imageView;
    final LayoutInflater inflater;
    final SO_FormLayoutItem item;
    final String key;
    /**
     * This value is only compared against 1; any other value allows capture and delete.
     */
    final int mode;

    BusinessCardClickListener(int mode, AppCompatImageView imageView, LayoutInflater layoutInflater, String key, SO_FormLayoutItem item, String hint, TextView hintView) {
        this.mode = mode;
        this.imageView = imageView;
        this.inflater = layoutInflater;
        this.key = key;
        this.item = item;
        this.hint = hint;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View view) {
        if (this.mode != 1) {
            if (this.imageView.getTag(ViewIds.fragment_form_businesscard_filepath) == null) {
                // Clears the old-image flag before a new capture; the delete listener also resets
                // it to false.
                this.imageView.setTag(ViewIds.fragment_form_businesscard_old_image, false);
                // The name passed for the cache file is the key plus a suffix, so each field
                // captures into its own file. For example, key f12 gives f12_businesscard.
                File file = FileHelper.getCacheFile(this.inflater.getContext(), String.format("%s_businesscard", this.key));
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes its result to this URI. The authority is the app's package
                // name plus .provider, and getUriForFile needs a FileProvider declared with that
                // authority.
                intent.putExtra("output", FileProvider.getUriForFile(this.inflater.getContext(), this.inflater.getContext().getApplicationContext().getPackageName() + ".provider", file));
                // The capture is not started here. The intent, target path, resolution limits and
                // hint go out on the event bus as a FormFieldInfo, together with the value 23.
                BaseApplication.getEventBus().post(new FormFieldInfo("businesscard", file.getAbsolutePath(), this.item.getOcrresolution(), intent, 23, this.item.getMaxresolution(), this.item.getMinresolution(), this.hint));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.inflater.getContext());
            Object[] messageArgs = new Object[1];
            messageArgs[0] = this.inflater.getContext().getResources().getString(StringResourceIds.STR_Businesscard);
            // STR_ChooseOptionFor is a format string whose single argument is the localized
            // business-card label.
            builder.setMessage(String.format(this.inflater.getContext().getResources().getString(StringResourceIds.STR_ChooseOptionFor), messageArgs));
            builder.setPositiveButton(StringResourceIds.STR_Delete, new BusinessCardDeleteListener(this));
            builder.setNeutralButton(StringResourceIds.STR_DocumentPreview, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The tag is read again when Preview is pressed, so it gives the path current
                    // at that moment.
                    File file = new File((String) imageView.getTag(ViewIds.fragment_form_businesscard_filepath));
                    if (file.exists()) {
                        // The preview is requested over the event bus with the business-card label
                        // and 0. If the file is missing on disk, Preview does nothing.
                        BaseApplication.getEventBus().post(new FileUpload(inflater.getContext().getResources().getString(StringResourceIds.STR_Businesscard), 0, file));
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
        } else if (this.imageView.getTag(ViewIds.fragment_form_businesscard_filepath) != null && new File((String) this.imageView.getTag(ViewIds.fragment_form_businesscard_filepath)).exists()) {
            // Mode 1 shows no dialog at all unless the path tag is set and the file exists.
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.inflater.getContext());
            Object[] messageArgs = new Object[1];
            messageArgs[0] = this.inflater.getContext().getResources().getString(StringResourceIds.STR_Businesscard);
            builder2.setMessage(String.format(this.inflater.getContext().getResources().getString(StringResourceIds.STR_ChooseOptionFor), messageArgs));
            // In this mode Preview is the positive button and no Delete is offered.
            builder2.setPositiveButton(StringResourceIds.STR_DocumentPreview, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    File file = new File((String) imageView.getTag(ViewIds.fragment_form_businesscard_filepath));
                    if (file.exists()) {
                        BaseApplication.getEventBus().post(new FileUpload(inflater.getContext().getResources().getString(StringResourceIds.STR_Businesscard), 0, file));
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
