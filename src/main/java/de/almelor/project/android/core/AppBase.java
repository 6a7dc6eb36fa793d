/*
 * Creates the shared upload session when the application initializes. On a new-user login event,
 * it clears per-user cached data and resets the login flags.
 */
package de.almelor.project.android.core;

import de.almelor.project.android.core.p.DmsSupport;

import app.config.BaseApp;
import dms.model.StringPair;
import app.base.BaseApplication;
import app.imageloader.ImageLoader;

import org.greenrobot.eventbus.Subscribe;

public abstract class AppBase extends BaseApp {

  @Override
  protected void initialize() {
    BaseApp.session = DmsSupport.createUploadManager(getApplicationContext(), BaseApplication.sessionId);
  }

  @Subscribe
  public void onDMSNewUserLoggedInEvent(StringPair stringPair) {
    // Demo builds also clear the app's files directory; then three stored tables are emptied and
    // the mandatory-login and encrypted-auth flags are switched off.
    if (CoreApplication.isDemoBuild()) {
      ImageLoader.clearDirectory(getFilesDir().getPath());
    }
    CoreApplication.getDaoSession().getFirstCallDao().deleteAll();
    CoreApplication.getDaoSession().getStringResourceItemDao().deleteAll();
    CoreApplication.getDaoSession().getStringContentItemDao().deleteAll();
    CoreApplication.setMandatoryLogin(false);
    CoreApplication.setEncryptedAuth(false);
  }

}
