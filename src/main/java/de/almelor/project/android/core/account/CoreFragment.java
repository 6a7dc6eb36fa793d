/*
 * Passes the account id, email, user key and credentials change listener unchanged to its parent
 * constructor and adds no behavior.
 */
package de.almelor.project.android.core.account;

import cloud.storage.login.CloudStorageCredentials;

public class CoreFragment extends CoreFragmentBase {

	public CoreFragment(long cloudStorageAccountId, String email, String userKey, CloudStorageCredentials.CredentialsChangeListener credentialsChangeListener) {
		super(cloudStorageAccountId, email, userKey, credentialsChangeListener);
	}

}
