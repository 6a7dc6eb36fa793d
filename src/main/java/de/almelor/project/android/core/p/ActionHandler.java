/*
 * Turns a server status result into a client-side reaction chosen by its numeric code. The
 * reactions are: relaunching the launch activity; storing credentials decoded from the message and
 * restarting through AppRestarter; opening the authentication screen on its register form; posting
 * the message's parts as a StringListEvent on the application event bus; or raising the connection
 * service's stop flag. A null activity, or any code not listed, leaves everything unchanged.
 */
package de.almelor.project.android.core.p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.crypto.CryptoAuth;
import de.almelor.project.android.helper.model.StatusResult;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import de.almelor.project.android.core.CoreApplication;
import app.base.event.StringListEvent;
import app.base.prefs.ServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

public class ActionHandler {

    /**
     * statusResult is read only when activity is non-null, and must then be non-null itself.
     */
    public static void handleAction(Activity activity, StatusResult statusResult){

        if (activity != null) {
            switch (statusResult.getCode()) {
                // Finishes the current activity and starts the package's launch intent as the root
                // of a fresh task, without the user-data reset that case 1 gets through
                // AppRestarter.
                case 3:
                    // restart the app
                    activity.finish();
                    Intent mStartActivity = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(mStartActivity);
                    break;
                case 1:
                    // message is a Base64 encoded "username:password" pair
                    if (statusResult.getMessage() != null && !statusResult.getMessage().isEmpty()) {
                        String s = null;
                        try {
                            // If the UTF-8 charset lookup fails, s stays null and the case ends
                            // with nothing saved.
                            s = new String(Base64.decode(statusResult.getMessage(), Base64.DEFAULT), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        if (s != null && !s.isEmpty() && s.contains(":")) {
                            // Splits at the first colon only, so the password may contain colons:
                            // "bob:a:b" gives username "bob" and password "a:b", and ":x" gives an
                            // empty username.
                            String username = s.substring(0, s.indexOf(":"));
                            String password = s.substring(s.indexOf(":") + 1);

                            ServiceCallback.PreferencesEditor editor = CoreApplication.getPrefs().edit();
                            editor.putString("username", username);
                            // The password is stored only in CryptoAuth-encrypted form, and the
                            // edit is committed before the restart so the relaunched app finds the
                            // new pair.
                            editor.putString("password", CryptoAuth.encrypt(password));
                            editor.commit();

                            AppRestarter.restartApp(activity);
                        }
                    }
                    break;
                case 2:
                    // open the registration form
                    Intent intent = new Intent(activity, SO_AuthenticationActivity.class);
                    Bundle b = new Bundle();
                    // The serialized enum tells SO_AuthenticationActivity which form to show;
                    // overridePendingTransition(0, 0) below suppresses the switch animation.
                    b.putSerializable("AuthenticationActivitySelectedAction", SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_REGISTER_FORM);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                    break;
                case 5:
                    // message is a "/" separated list, posted as an event
                    if (statusResult.getMessage() != null && !statusResult.getMessage().isEmpty()) {
                        ArrayList<String> infos = new ArrayList<String>();
                        // split drops trailing empty strings, so "a/b/" gives [a, b] while "/a"
                        // gives ["", "a"]; a message of only slashes gives an empty array and the
                        // size check skips posting.
                        String[] split = statusResult.getMessage().split("/");
                        Collections.addAll(infos, split);
                        if (infos.size() > 0) {
                            CoreApplication.getEventBus().post(new StringListEvent(infos));
                        }
                    }
                    break;
                case 4:
                    // stop all transfers
                    SO_ConnectionTaskService.setStopRequested(true);
                    break;
            }
        }

    }

}
