/*
 * Data holder for one storage-account assignment: four nullable strings set through constructors
 * or setters. It has no validation and no database access of its own.
 */
package de.almelor.project.android.smingo_dms.database;

/**
 * Entity mapped to table "DMSPROVIDER_STORAGE_ACCOUNT_ASSIGNMENT". One row per provider service key: the provider's user id once subscribed, and the template values stored for it.
 */
public class CloudCredentials {

    /**
     * Service key of the provider. The one-argument constructor sets only this field and leaves
     * the other three null.
     */
    private String serviceKey;
    private String providerSpecificUserId;
    private String storedValues;
    private String cloudStorageAccountId;

    /**
     * Leaves all four fields null until setters fill them.
     */
    public CloudCredentials() {
    }

    public CloudCredentials(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    /**
     * Arguments follow field order and none is checked, so any of them may be null.
     */
    public CloudCredentials(String serviceKey, String providerSpecificUserId, String storedValues, String cloudStorageAccountId) {
        this.serviceKey = serviceKey;
        this.providerSpecificUserId = providerSpecificUserId;
        this.storedValues = storedValues;
        this.cloudStorageAccountId = cloudStorageAccountId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getProviderSpecificUserId() {
        return providerSpecificUserId;
    }

    public void setProviderSpecificUserId(String providerSpecificUserId) {
        this.providerSpecificUserId = providerSpecificUserId;
    }

    public String getStoredValues() {
        return storedValues;
    }

    public void setStoredValues(String storedValues) {
        this.storedValues = storedValues;
    }

    public String getCloudStorageAccountId() {
        return cloudStorageAccountId;
    }

    public void setCloudStorageAccountId(String cloudStorageAccountId) {
        this.cloudStorageAccountId = cloudStorageAccountId;
    }

}
