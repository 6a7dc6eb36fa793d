/*
 * Closes the error dialog whose button was clicked, whichever button it was.
 */
package de.almelor.project.android.core.registration

import android.content.DialogInterface

object ErrorDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
