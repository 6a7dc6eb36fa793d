/*
 * Declares one accessor for any type that can report a save URL.
 */
package app.settings.model.api;

public interface SaveUrlSource {
    String getSaveUrl();
}
