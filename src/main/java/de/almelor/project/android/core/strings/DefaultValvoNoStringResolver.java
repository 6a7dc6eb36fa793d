package de.almelor.project.android.core.strings;

/**
 * Adds nothing to ValvoNoStringResolver; lookups go through the inherited resolver.
 */
public class DefaultValvoNoStringResolver extends ValvoNoStringResolver {

}
