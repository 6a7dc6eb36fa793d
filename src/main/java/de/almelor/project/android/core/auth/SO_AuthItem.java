/*
 * Holds the outcome of an authentication request: a login flag, a message and, optionally, a token
 * with its time-to-live. The class has no setters, so values come only from the constructors or
 * reflection.
 */
package de.almelor.project.android.core.auth;

public class SO_AuthItem {
    private int loginok;
    private String message;
    private String token;
    private long token_ttl;

    public SO_AuthItem() {
        super();
    }

    public SO_AuthItem(int loginok, String message) {
        // Delegates with no token and a ttl of 0, so getToken returns null and getTtl returns 0.
        this(loginok, message, null, 0);
    }

    public SO_AuthItem(int loginok, String message, String token, long token_ttl) {
        this.loginok = loginok;
        this.message = message;
        this.token = token;
        this.token_ttl = token_ttl;
    }

    /**
     * @return the loginok
     */
    public int getLoginok() {
        return loginok;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return the token ttl
     */
    public long getTtl() {
        return token_ttl;
    }
}
