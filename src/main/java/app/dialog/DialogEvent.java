/*
 * Event type built from a dialog and posted on the controller's event bus.
 */
package app.dialog;

import android.app.Dialog;

public class DialogEvent {
    public DialogEvent(Dialog dialog) {
    }
}
