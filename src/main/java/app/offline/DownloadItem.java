/*
 * One entry in the download queue: the file to write, the identifiers and version to request,
 * whether a password is needed, and the payload to post once the entry is settled.
 */
package app.offline;

public interface DownloadItem {
    public String getFileName();

    public String getPassword();

    public String getId();

    public boolean isOfflineDocument();

    public boolean isEncrypted();

    public String getItemId();

    public int getVersion();

    public Object getPayload();

    public void setPassword(String password);
}
