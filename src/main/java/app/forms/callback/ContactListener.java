/*
 * Receives a picked contact item together with an accompanying string value.
 */
package app.forms.callback;

import de.almelor.project.android.forms.gson.SO_FormSingleContactItem;

public interface ContactListener {
    void onContactPicked(SO_FormSingleContactItem contact, String strings);
}
