/*
 * Delete button handler for the signature dialog of SignatureButtonListener. It posts the change
 * event once, removes the signature file when online, and resets the view to the signature icon
 * tinted with the primary color. It then clears the path tag, sets the old-image tag to false and
 * shows the error view if it holds text.
 */
package de.almelor.project.android.forms.base;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.View;

import app.base.BaseApplication;
import app.forms.model2.KeyValue;
import app.resources.strings.ColorResources;
import app.resources.strings.DrawableRes;
import app.resources.strings.ViewIds;

import de.almelor.project.android.helper.NetworkUtils;

import java.io.File;

class SignatureDeleteListener implements DialogInterface.OnClickListener {

    final SignatureButtonListener parent;

    SignatureDeleteListener(final SignatureButtonListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {

        if (!FormBuilder.isDirty() && !FormBuilder.isSuppressChanges()) {
            BaseApplication.getEventBus().post(new KeyValue(parent.fieldKey));
            FormBuilder.setDirty(true);
        }

        // Offline the file stays on disk, though the view is reset and the tags are cleared either
        // way.
        if (NetworkUtils.isOnline(parent.inflater.getContext())) {
            final File background = new File((String) parent.signatureView.getTag(ViewIds.fragment_form_signature_filepath));
            if (background.exists()) background.delete();
        }

        parent.signatureView.setImageResource(DrawableRes.icon_signature);
        parent.signatureView.setColorFilter(parent.inflater.getContext().getResources().getColor(ColorResources.primary_color),
                PorterDuff.Mode.SRC_IN);
        // With the path tag cleared, the next click on the signature field requests a new capture
        // instead of opening this dialog.
        parent.signatureView.setTag(ViewIds.fragment_form_signature_filepath, null);
        parent.signatureView.setTag(ViewIds.fragment_form_signature_old_image, false);

        // The error view is shown only when it exists and has text, so an empty one keeps its
        // current visibility.
        if (parent.errorView != null && parent.errorView.getText().length() > 0) {
            parent.errorView.setVisibility(View.VISIBLE);
        }

        dialog.dismiss();
    }
} // internal class SignatureDeleteListener
