/*
 * Password reset screen that reuses PasswordResetFragment as is, adding nothing.
 */
package de.almelor.project.android.core.auth.credentials;

public class ResetPasswordFragment extends PasswordResetFragment {
}
