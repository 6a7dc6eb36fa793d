/*
 * Subclass of CloudStorageLoginFragment that adds nothing and inherits all of its behaviour.
 */
package de.almelor.project.android.core.auth.credentials;

public class CloudStorageLoginExtension extends CloudStorageLoginFragment {
}
