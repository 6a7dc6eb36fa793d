/*
 * Wraps one CloudStorageCredentials reference, which is set in the constructor and returned
 * unchanged; null is stored as given.
 */
package dms.model;

import cloud.storage.login.CloudStorageCredentials;

public class ProviderHolder {

    private CloudStorageCredentials provider;

    public ProviderHolder(CloudStorageCredentials provider) {

        this.provider = provider;
    }

    public CloudStorageCredentials getProvider() {
        return this.provider;
    }
}
