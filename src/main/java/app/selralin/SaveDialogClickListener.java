/*
 * Handles the save dialog's OK button: only a name that passes validation is passed to the
 * fragment's saveWatchlist, and the dialog stays open either way.
 */
package app.selralin;

import android.view.View;

import de.almelor.project.android.helper.TextValidator;

class SaveDialogClickListener implements View.OnClickListener {

    final SaveDialogShowListener showListener;

    SaveDialogClickListener(SaveDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View v) {

        if (TextValidator.validateRequired(this.showListener.context, showListener.text)) {
            this.showListener.fragment.saveWatchlist(showListener.text.getText().toString());
        }
    }
}
