/*
 * Session storage that changes how the notification setting is handled per environment. In the
 * master and demo environments it saves a fixed legacy option instead; elsewhere it uses the
 * parent behavior.
 */
package de.almelor.project.android.core.account;

import android.content.Context;

import app.base.BaseApplication;
import app.dms.storage.IxdarenSession;

import de.almelor.project.android.smingo_dms.database.DmsDaoSession;

public class FlavorStorage extends IxdarenSession {

	public FlavorStorage(Context context, DmsDaoSession dmsDaoSession, String cloudStorageAccountId) {
		super(context, dmsDaoSession, cloudStorageAccountId);
	}

	@Override
	public void setNotificationsEnabled(boolean enabled) {
		// In these two environments the enabled argument is ignored entirely.
		if (BaseApplication.getEnvironment().equals("master")) {
			saveLegacyOption(null, "examplecorp_master", "examplecorp");
		}
		else if (BaseApplication.getEnvironment().equals("demo")) {
			saveLegacyOption(null, "examplecorp_demo", "examplecorp");
		}
		else {
			super.setNotificationsEnabled(enabled);
		}
	}

}
