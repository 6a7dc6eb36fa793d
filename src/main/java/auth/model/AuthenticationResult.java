/*
 * Lists the three outcomes an authentication attempt can report.
 */
package auth.model;

public enum AuthenticationResult {

    AuthenticationSuccessful,
    AuthenticationFailed,
    AuthenticationForgotPassword
}
