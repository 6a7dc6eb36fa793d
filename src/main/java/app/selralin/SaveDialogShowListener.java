/*
 * Runs when the save dialog appears and gives its OK button a SaveDialogClickListener that reads
 * the fragment, context and name field from this object.
 */
package app.selralin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class SaveDialogShowListener implements DialogInterface.OnShowListener {

    final PimWatchlistFragment fragment;
    final AlertDialog dialog;
    final Context context;
    final EditText text;

    SaveDialogShowListener(PimWatchlistFragment fragment, final AlertDialog dialog, final Context context, final EditText text) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // The dialog's buttons can be fetched only once it is shown; replacing the handler keeps
        // OK from closing the dialog on its own.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        if (button != null) {
            button.setOnClickListener(new SaveDialogClickListener(this));
        }
    }

}
