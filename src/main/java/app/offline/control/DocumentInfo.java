/*
 * Exposes a document's path and name as strings.
 */
package app.offline.control;

public interface DocumentInfo {
    public String getPath();

    public String getName();
}
