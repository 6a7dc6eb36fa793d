/*
 * Contract the offline downloader depends on; of its members the downloader calls only
 * getEventBus, posting dialogs and payloads through it. The others cover server and user details,
 * the auth token, session refresh, and sharing, saving or opening a document from an HTTP
 * operation.
 */
package app.offline.control;

import app.net.okhttp.HttpOperation;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses Event Bus. Use for posting a Dialog
 */
public interface DownloadController {
    public String getServerUrl();

    public String getUserName();

    public String getEmail();

    public void shareDocument(HttpOperation operation, String fileName);

    public void saveDocument(HttpOperation operation, String fileName, boolean overwrite);

    public void openDocument(HttpOperation operation, String fileName);

    public void refreshSession();

    /**
     * May return null; every post in the downloader checks for that first.
     */
    public EventBus getEventBus();

    public String getAuthToken();
}
