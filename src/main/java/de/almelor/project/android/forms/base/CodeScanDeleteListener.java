/*
 * Handles Delete in the code-scan options dialog, following the same steps as the business-card
 * delete. It marks the form as changed once, deletes the file if storage permission is granted,
 * and resets the owner's image view so the next click posts a fresh scan request.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import app.base.BaseApplication;
import app.resources.strings.ColorResources;
import app.resources.strings.DrawableRes;
import app.resources.strings.ViewIds;
import app.forms.model2.KeyValue;

import de.almelor.project.android.helper.NetworkUtils;

import java.io.File;

class CodeScanDeleteListener implements DialogInterface.OnClickListener {
    final CodeScanClickListener owner;

    CodeScanDeleteListener(CodeScanClickListener codeScanClickListener) {
        this.owner = codeScanClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posts the hint, not the key, and only while the form is clean and changes are not
        // suppressed.
        if (!FormBuilder.isDirty() && !FormBuilder.isSuppressChanges()) {
            BaseApplication.getEventBus().post(new KeyValue(this.owner.hint));
            FormBuilder.setDirty(true);
        }
        if (NetworkUtils.hasStoragePermission(this.owner.inflater.getContext())) {
            // The path tag is non-null here because Delete is only offered once it is set; new
            // File would reject null.
            File file = new File((String) this.owner.imageView.getTag(ViewIds.fragment_form_codescan_filepath));
            if (file.exists()) {
                file.delete();
            }
        }
        this.owner.imageView.setImageResource(DrawableRes.icon_code_scan);
        CodeScanClickListener codeScanClickListener = this.owner;
        codeScanClickListener.imageView.setColorFilter(codeScanClickListener.inflater.getContext().getResources().getColor(ColorResources.primary_color), PorterDuff.Mode.SRC_IN);
        // Clearing the tag makes the next click take the scan branch instead of opening the
        // options dialog.
        this.owner.imageView.setTag(ViewIds.fragment_form_codescan_filepath, null);
        this.owner.imageView.setTag(ViewIds.fragment_form_codescan_old_image, false);
        TextView textView = this.owner.hintView;
        if (textView != null && textView.getText().length() > 0) {
            this.owner.hintView.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
