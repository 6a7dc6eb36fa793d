package de.almelor.project.android.core.auth.credentials;

/**
 * Adds nothing, so it behaves exactly like CloudStorageLoginBase under its own name.
 */
public class CloudStorageLoginExtension extends CloudStorageLoginBase {
}
