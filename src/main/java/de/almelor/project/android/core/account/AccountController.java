/*
 * Connects the inherited upload machinery to the signed-in user. getDatabase reads the
 * authenticated user stored in the callback under "currentAuthenticatedUser" and returns the
 * CloudStorageAccount row keyed by that user's id, creating and saving one on first use.
 * newRequest supplies the HTTP operation type, and setNotificationsEnabled shows a forced login
 * screen through the application event bus.
 */
package de.almelor.project.android.core.account;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.auth.LoginFragment;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;
import de.almelor.project.android.smingo_dms.database.DMSCloudStorageAccountDao;
import de.almelor.project.android.smingo_dms.database.DmsDaoSession;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.dms.storage.PimcoreUploader;
import app.net.okhttp.HttpOperation;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class AccountController extends PimcoreUploader {

  public AccountController(Context context, DmsDaoSession daoSession) {
    super(context, daoSession);
  }

  @Override
  protected HttpOperation newRequest() {
    // Returns a fresh ServiceRequest, constructed with true, on every call.
    return new ServiceRequest(true);
  }


  @Override
  public CloudStorageAccount getDatabase() {
    CloudStorageAccount cloudStorageAccount = null;
    // Returns null when there is no callback or no authenticated user in it, so callers must
    // handle a missing account.
    if (getCallback() != null && getCallback().getObject("currentAuthenticatedUser", SO_AuthUserItem.class) != null) {
      SO_AuthUserItem item = (SO_AuthUserItem) getCallback().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);

      if (session != null && session.getCloudStorageAccountDao() != null && item != null) {
        try {
          QueryBuilder<CloudStorageAccount> queryBuilder = session.getCloudStorageAccountDao().queryBuilder();
          queryBuilder.where(DMSCloudStorageAccountDao.Properties.AccountID.eq(item.getId()));
          // greenDAO's unique() throws DaoException when more than one row matches; that exception
          // is swallowed below, and the account then counts as missing.
          cloudStorageAccount = queryBuilder.build().unique();
        }
        catch (DaoException e) {
          // do nothing
        }
        // On a miss, a new account is built from the user's id, turned into a string, and login
        // name; insertOrReplace stores it so the next call finds it by AccountID.
        if (cloudStorageAccount == null) {
          cloudStorageAccount = new CloudStorageAccount(Long.toString(item.getId()), item.getLoginname(), null, Integer.valueOf(3));
          session.getCloudStorageAccountDao().insertOrReplace(cloudStorageAccount);
        }
      }
    }
    return cloudStorageAccount;
  }


  @Override
  public void setNotificationsEnabled(boolean notificationsEnabled)
  {
    Fragment fragment = new LoginFragment();
    Bundle bundle = new Bundle();
    bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", StringResolver.resolve("STR_Login", context));
    bundle.putBoolean("SO_BaseFragment_ForcepDialog", true);
    fragment.setArguments(bundle);
    // The boolean argument goes through as the second FragmentConfig parameter, and the login
    // fragment is flagged to force its dialog.
    BaseApplication.getEventBus().post(new FragmentConfig(fragment, notificationsEnabled, true, true, true));
  }
}
