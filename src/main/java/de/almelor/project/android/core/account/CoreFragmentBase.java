/*
 * A CloudStorageCredentials subclass that forwards the account id, email, user key and change
 * listener unchanged to its parent, adding nothing.
 */
package de.almelor.project.android.core.account;

import cloud.storage.login.CloudStorageCredentials;

public class CoreFragmentBase extends CloudStorageCredentials {

	public CoreFragmentBase(long cloudStorageAccountId, String email, String userKey, CloudStorageCredentials.CredentialsChangeListener credentialsChangeListener) {
		super(cloudStorageAccountId, email, userKey, credentialsChangeListener);
	}

}
