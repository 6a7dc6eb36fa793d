/*
 * Bundles an authentication outcome from the AuthenticationResult enum with an optional message
 * and an optional arbitrary data object. The one- and two-argument constructors delegate to the
 * three-argument one, filling the omitted message and data with null.
 */
package de.almelor.project.android.core.event;

public class AuthenticationEvent {

    public enum AuthenticationResult {
        AuthenticationSuccessful,
        AuthenticationFailed,
        AuthenticationForgotPassword,
        AuthenticationCompleteProfile,
        AuthenticationChangeUsername,
        AuthenticationRequestCredentials,
        AuthenticationShowTAC,
        AuthenticationShowPP,
        AuthenticationChangePassword,
        AuthenticationPasswordChangedSuccessfully
    }

    private AuthenticationResult result;
    private String message;
    private Object data;

    /**
     * Leaves both message and data null, so getMessage returns null for events built this way.
     */
    public AuthenticationEvent(AuthenticationResult result) {
        this(result, null, null);
    }

    public AuthenticationResult getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public AuthenticationEvent(AuthenticationResult result, String message) {
        this(result, message, null);
    }

    public AuthenticationEvent(AuthenticationResult result, String message, Object data) {
        this.result = result;
        this.message = message;
        this.data = data;
    }
}
