/*
 * Handles Delete in the business-card options dialog. It marks the form as changed, deletes the
 * captured file when storage permission is granted, and returns the owner's image view to its
 * empty state so the next click starts a new capture.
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

class BusinessCardDeleteListener implements DialogInterface.OnClickListener {
    final BusinessCardClickListener owner;

    BusinessCardDeleteListener(BusinessCardClickListener businessCardClickListener) {
        this.owner = businessCardClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Posts the owner's hint, not its key, and only when the form is clean and changes are not
        // suppressed.
        if (!FormBuilder.isDirty() && !FormBuilder.isSuppressChanges()) {
            BaseApplication.getEventBus().post(new KeyValue(this.owner.hint));
            FormBuilder.setDirty(true);
        }
        if (NetworkUtils.hasStoragePermission(this.owner.inflater.getContext())) {
            // Relies on the path tag being set, which the click listener checks before offering
            // Delete; new File rejects a null path.
            File file = new File((String) this.owner.imageView.getTag(ViewIds.fragment_form_businesscard_filepath));
            if (file.exists()) {
                file.delete();
            }
        }
        // Restores the placeholder icon, tinted with the primary color, in place of the captured
        // image.
        this.owner.imageView.setImageResource(DrawableRes.icon_businesscard);
        BusinessCardClickListener businessCardClickListener = this.owner;
        businessCardClickListener.imageView.setColorFilter(businessCardClickListener.inflater.getContext().getResources().getColor(ColorResources.primary_color), PorterDuff.Mode.SRC_IN);
        this.owner.imageView.setTag(ViewIds.fragment_form_businesscard_filepath, null);
        this.owner.imageView.setTag(ViewIds.fragment_form_businesscard_old_image, false);
        TextView textView = this.owner.hintView;
        // The hint is shown again only if it has text.
        if (textView != null && textView.getText().length() > 0) {
            this.owner.hintView.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }
}
