package cloud.storage.login;

/**
 * The login of one cloud storage account: the e-mail is the username, the user key the password.
 * updateCredentials stores a new login and tells the listener.
 */
public class CloudStorageCredentials {

    private final long cloudStorageAccountId;
    private String username;
    private String password;
    private final CredentialsChangeListener credentialsChangeListener;

    /**
     * The account id is fixed for this object and is passed with every change, so one listener can
     * tell accounts apart.
     */
    public CloudStorageCredentials(long cloudStorageAccountId, String email, String userKey, CredentialsChangeListener credentialsChangeListener) {
        this.cloudStorageAccountId = cloudStorageAccountId;
        this.username = email;
        this.password = userKey;
        this.credentialsChangeListener = credentialsChangeListener;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The fields are set before the listener is called, so a listener that reads the getters sees
     * the new login. A null listener makes this throw after the fields have already changed.
     */
    public void updateCredentials(String username, String password) {
        this.username = username;
        this.password = password;
        credentialsChangeListener.onCredentialsChanged(cloudStorageAccountId, username, password);
    }

    public interface CredentialsChangeListener {

        void onCredentialsChanged(long cloudStorageAccountId, String username, String password);
    }
}
