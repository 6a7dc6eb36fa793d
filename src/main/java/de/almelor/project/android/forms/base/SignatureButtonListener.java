/*
 * Handles a click on a signature field, with behavior set by mode and by the file path stored in
 * the signature view's tag. In mode 1 it only offers a preview, and only when the tagged file
 * exists. Otherwise, with no path tagged it requests a new signature by posting a FormFieldInfo to
 * the event bus. With a path tagged it offers delete, preview or cancel, and delete goes to
 * SignatureDeleteListener. Preview in both modes posts a FileUpload with the localized signature
 * label and the file rather than opening a viewer here.
 */
package de.almelor.project.android.forms.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.BaseApplication;
import app.forms.model2.FileUpload;
import app.forms.model2.FormFieldInfo;
import app.resources.strings.StringResourceIds;
import app.resources.strings.ViewIds;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

import java.io.File;

final class SignatureButtonListener implements View.OnClickListener {

    /**
     * Mode 1 is the read-only path, and any other value allows capture and deletion.
     */
    final int mode;
    /**
     * signatureView carries the field's state: its file-path tag names the stored signature file,
     * and its old-image tag is reset to false whenever a new signature is requested or one is
     * deleted.
     */
    final AppCompatImageView signatureView;
    final SO_FormLayoutItem item;
    final String fieldName;
    final String fieldKey;
    final LayoutInflater inflater;
    /**
     * errorView may be null, and SignatureDeleteListener checks for that before showing it.
     */
    final TextView errorView;

    SignatureButtonListener(final int mode, final AppCompatImageView signatureView, final SO_FormLayoutItem item, final String fieldName,
                             final String fieldKey, final LayoutInflater inflater, final TextView errorView) {
        this.mode = mode;
        this.signatureView = signatureView;
        this.item = item;
        this.fieldName = fieldName;
        this.fieldKey = fieldKey;
        this.inflater = inflater;
        this.errorView = errorView;
    }

    @Override
    public void onClick(final View view) {
        // Readonly
        if (mode==1) {
            // A missing path tag would give new File(null) and throw, so read-only mode returns
            // early when no path tag is set.
            if (signatureView.getTag(ViewIds.fragment_form_signature_filepath) == null) {
                return;
            }
            final File background = new File((String) signatureView.getTag(ViewIds.fragment_form_signature_filepath));
            // When the tagged file is missing nothing is shown, and the method still returns, so
            // mode 1 never reaches the edit path below.
            if (background.exists()) {
                // The message fills STR_ChooseOptionFor with the localized signature label.
                new AlertDialog.Builder(inflater.getContext())
                        .setMessage(String.format(inflater
                                        .getContext()
                                        .getResources()
                                        .getString(StringResourceIds.STR_ChooseOptionFor),
                                inflater.getContext().getResources().getString(StringResourceIds.STR_Signature)))
                        .setPositiveButton(StringResourceIds.STR_DocumentPreview, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The tag is read again when the button is pressed, so the preview
                                // uses whatever path is tagged at that moment and checks that file
                                // anew.
                                final File background = new File((String) signatureView.getTag(ViewIds.fragment_form_signature_filepath));
                                if (background.exists()) {
                                    // The FileUpload carries the signature label, the value 0 and
                                    // the file. Showing it is left to the bus subscriber.
                                    BaseApplication.getEventBus().post(new FileUpload(
                                            inflater.getContext().getResources().getString(StringResourceIds.STR_Signature), 0, background));
                                }
                            }
                        })
                        .setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
            return;
        }

        // No path tag means no signature yet, so the click starts capture instead of opening a
        // menu.
        if (signatureView.getTag(ViewIds.fragment_form_signature_filepath) == null) {
            signatureView.setTag(ViewIds.fragment_form_signature_old_image, false);
            // The request name is built from the field name, for example notes gives
            // notes_signature. It is sent with a null third argument, and the constant 28 is
            // passed as it stands.
            final FormFieldInfo field = new FormFieldInfo(item,
                    String.format("%s_signature", fieldName), null, 28, fieldKey);
            BaseApplication.getEventBus().post(field);
                return;
        }
        new AlertDialog.Builder(inflater.getContext())
                .setMessage(String.format(inflater
                                .getContext()
                                .getResources()
                                .getString(StringResourceIds.STR_ChooseOptionFor),
                        inflater.getContext().getResources().getString(StringResourceIds.STR_Signature)))
                .setPositiveButton(StringResourceIds.STR_Delete, new SignatureDeleteListener(this))
                .setNeutralButton(StringResourceIds.STR_DocumentPreview, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                            // On this path the dialog opens whenever a path is tagged, without
                            // checking the file first, so this is the only existence check before
                            // posting.
                            final File background = new File((String) signatureView.getTag(ViewIds.fragment_form_signature_filepath));
                            if (background.exists()) {
                                BaseApplication.getEventBus().post(new FileUpload(
                                        inflater.getContext().getResources().getString(StringResourceIds.STR_Signature),
                                        0, background));
                            }

                    }
                })
                .setNegativeButton(StringResourceIds.STR_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

} // internal class SignatureButtonListener
