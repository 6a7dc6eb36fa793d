/*
 * Resets local user state and relaunches the app from its launch activity as the root of a new
 * task. It deletes the user-change tables, clears the mandatory-login and encrypted-auth flags,
 * then starts the package's launch intent; a null activity does nothing.
 */
package de.almelor.project.android.core.p;

import android.app.Activity;
import android.content.Intent;

import de.almelor.project.android.core.BaseApplication;

public class AppRestarter {

    public static void restartApp(Activity activity){
        if(activity != null){
            BaseApplication.getDatabaseHelper().deleteTablesForUserChange(false);
            BaseApplication.setMandatoryLogin(false);
            BaseApplication.setEncryptedAuth(false);

            Intent mStartActivity = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage(activity.getApplicationContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(mStartActivity);
        }
    }

}
