/*
 * Hosts a FingerprintController in a dialog: it inflates the auth layout, wires the cancel button
 * and the icon and status views, starts the controller on resume and stops it on pause. The
 * fragment is the controller's listener and relays success or error to an optional
 * FingerprintDialogListener, then dismisses itself.
 */
package de.almelor.project.android.helper.fingerprint;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.google.android.material.button.MaterialButton;

import app.resources.helper.ids.LayoutIds;
import app.resources4.StringIds;
import app.resources.helper.ids.StyleIds;
import app.resources4.ViewIds;

public class FingerprintDialogFragment extends androidx.fragment.app.DialogFragment implements FingerprintController.FingerprintListener {

    /**
     * Set through setListener to receive the outcome the fragment relays from the controller.
     */
    public interface FingerprintDialogListener {
        void onSuccess();
        void onError(CharSequence reason);
    }

    private MaterialButton cancelButton;
    private FingerprintController controller;
    private FingerprintDialogListener listener;

    /**
     * Dismisses allowing state loss, because this runs from a delayed post that may arrive after
     * the host has saved its state.
     */
    @Override
    public void onSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onError(CharSequence reason) {
        if (listener != null) {
            listener.onError(reason);
        }
        dismissAllowingStateLoss();
    }

    /**
     * May be null; both callbacks check before forwarding, and the dialog dismisses either way.
     */
    public void setListener(FingerprintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener and controller fields across configuration
        // changes, since neither is saved in the bundle.
        setRetainInstance(true);
        setStyle(0, StyleIds.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is non-null here only when the fragment is shown as a dialog.
        getDialog().setTitle(getResources().getString(StringIds.STR_Fingerprint_AuthTitle));

        View view = inflater.inflate(LayoutIds.so_fingerprint_auth_dialog_fragment, container, false);

        cancelButton = view.findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener; the controller is stopped by the onPause
                // that follows.
                dismiss();
            }
        });

        // Built once per view, with this fragment as its listener.
        controller = new FingerprintController(
                getContext(),
                FingerprintManagerCompat.from(getContext()),
                (ImageView) view.findViewById(ViewIds.fingerprint_icon),
                (TextView) view.findViewById(ViewIds.fingerprint_status),
                this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.start();
        }
    }
}
