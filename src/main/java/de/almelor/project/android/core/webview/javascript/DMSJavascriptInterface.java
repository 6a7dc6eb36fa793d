package de.almelor.project.android.core.webview.javascript;

import android.webkit.JavascriptInterface;

import de.almelor.project.android.core.account.DocumentUploadTask;
import de.almelor.project.android.core.event.OpenDataRequest;
import de.almelor.project.android.core.webview.WebViewCallbacks;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.smingo_dms.gson.SO_DMSConfigurationItem;

import app.base.BaseApplication;
import app.config.BaseApp;
import dms.service.ExtendedDmsService;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DMSJavascriptInterface {

    private String fragmentUuid;

    /*
    *   Callback interface to propagate webview state changes to the calling activity implementing
    *   the interface.
    */
    private WebViewCallbacks angularCallback;

    public DMSJavascriptInterface(String fragmentUuid, WebViewCallbacks angularCallback) {
        this.fragmentUuid = fragmentUuid;
        this.angularCallback = angularCallback;
    }

    /*
    *   Helper function to return the actual ExtendedDmsService.
    *   Will return null if there is no session or no service available.
    */
    private ExtendedDmsService getCloudStorageOrganizer() {
        ExtendedDmsService cloudStorageOrganizer = null;
        if(BaseApp.getSession() != null && BaseApp.getSession().getUploader() != null) {
            cloudStorageOrganizer = BaseApp.getSession().getUploader();
        }

        return cloudStorageOrganizer;
    }

    /*
    *   This function calls the webview client and reports the result of providing a file
    *   to the DMS-backend.
    */
    private void returnFormDeliveryResult(boolean result) {
        WebViewCallbacks callback = this.angularCallback;
        if(callback != null) {
            // %s renders the boolean as a JavaScript literal, e.g.
            // SMINGO.formDeliveryResult(false). Nothing is reported when no callback is attached.
            callback.evaluateJavascript(String.format("SMINGO.formDeliveryResult(%s)", result));
        }
    }

    /*
    *   Function to post a request to open the given file.
    */
    @JavascriptInterface
    public void openFile(String filePath) {
        BaseApplication.getEventBus().post(new OpenDataRequest(this.fragmentUuid, filePath));
    }

    /*
    *   Javascript interface function to provide a file to the backend-app.
    *   Returns false if no service or no network is available.
    */
    @JavascriptInterface
    public boolean provideDMSFile(String filePath, String dmsConfigurationItemJson) {
        boolean result = true;

        SO_DMSConfigurationItem dmsConfigurationItem = SO_DMSConfigurationItem.fromJson(dmsConfigurationItemJson);
        ExtendedDmsService cloudStorageOrganizer = getCloudStorageOrganizer();

        // Both checks happen before any task is built. Without a service or network no upload
        // starts, and no formDeliveryResult call follows.
        if(cloudStorageOrganizer == null || !NetworkUtils.isNetworkAvailable(BaseApplication.getAppContext())) {
            result = false;
        } else {
            // Returning true below only means the upload was started. The real outcome arrives
            // later through returnFormDeliveryResult, switched to the main thread before it
            // reaches the web view.
            DocumentUploadTask documentUploadTask = new DocumentUploadTask(cloudStorageOrganizer, dmsConfigurationItem, filePath);
            // Reports the outcome of the upload back to the web view
            documentUploadTask.observeOn(AndroidSchedulers.mainThread()).subscribe(
                    () -> returnFormDeliveryResult(true),
                    throwable -> returnFormDeliveryResult(false)
            );
        }

        return result;
    }

}
