/*
 * Pairs an AuthenticationResult with an optional message string.
 */
package dms.model;

import auth.model.AuthenticationResult;

import de.almelor.project.android.smingo_dms.database.CloudStorageAccount;

public class AuthenticationState {

    private AuthenticationResult result;
    private String message;

    public AuthenticationState(AuthenticationResult result, CloudStorageAccount database) {

        // Delegates with a null message, so getMessage returns null for states built this way.
        this(result, database, null);
    }

    public AuthenticationResult getResult() {

        return this.result;
    }

    public String getMessage() {

        return this.message;
    }

    public AuthenticationState(AuthenticationResult result, CloudStorageAccount database, String message) {

        this.result = result;
        this.message = message;
    }
}
