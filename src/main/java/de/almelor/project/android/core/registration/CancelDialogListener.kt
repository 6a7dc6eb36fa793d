/*
 * Closes the dialog whose button was clicked, whichever button it was.
 */
package de.almelor.project.android.core.registration

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
