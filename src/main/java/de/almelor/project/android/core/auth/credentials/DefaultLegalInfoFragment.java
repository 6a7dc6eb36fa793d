/*
 * A LegalInfoFragment subclass that adds nothing and inherits all its behaviour.
 */
package de.almelor.project.android.core.auth.credentials;

public class DefaultLegalInfoFragment extends LegalInfoFragment {
}
