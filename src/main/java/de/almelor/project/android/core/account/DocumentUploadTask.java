/*
 * Uploads one document held in a base64 data URL, as an RxJava Completable. Subscribing stores the
 * observer, then walks the configured folder path one level at a time. At each level it matches
 * titles case-insensitively or asks the service for the folder by title. At the end of the path,
 * the payload is written to a local file and uploaded. The new item id is then subscribed to the
 * configured provider. A provider failure deletes the uploaded item before the error is reported.
 * Each service subscription goes to CacheCleaner.track.
 */
package de.almelor.project.android.core.account;

import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.base.BaseApplication;
import app.base.cache.CacheCleaner;
import dms.service.ExtendedDmsService;

import de.almelor.project.android.smingo_dms.database.StorageFolderItem;
import de.almelor.project.android.smingo_dms.gson.SO_DMSConfigurationItem;
import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

public class DocumentUploadTask extends Completable {

    /**
     * Observer of the current subscription; it stays null until subscribeActual, so no flow method
     * may run earlier.
     */
    private CompletableObserver callback;
    private ExtendedDmsService service;
    private SO_DMSConfigurationItem configurationItem;
    /**
     * Expected shape is "<header>base64,<payload>?name=<filename>" with the filename last, e.g.
     * "data:application/pdf;base64,XYZ?name=scan.pdf".
     */
    private String dataUrl;

    public DocumentUploadTask(ExtendedDmsService service, SO_DMSConfigurationItem configurationItem, String dataUrl) {
        this.service = service;
        this.configurationItem = configurationItem;
        this.dataUrl = dataUrl;
    }

    /**
     * Every failure path ends here, so the callback must already be set; it is assigned in subscribeActual
     * before the flow starts.
     */
    private void reportError(Throwable t) {
        t.printStackTrace();
        callback.onError(t);
    }

    /**
     * Writes the decoded payload to the app's files directory and describes it as a new, not yet
     * uploaded file under the given parent. It returns null when the URL is null or lacks the
     * "?name=" or "base64" markers.
     */
    private StorageFolderItem createFileFromDataUrl(String parentDocumentId) throws IOException {
        if (this.dataUrl != null && this.dataUrl.contains("?name=") && this.dataUrl.contains("base64")) {
            // Six is the length of "?name=", so this takes "scan.pdf" in the example above.
            String filename = this.dataUrl.substring(this.dataUrl.indexOf("?name=") + 6);
            // Seven skips "base64,", so the payload runs up to "?name=", giving "XYZ" in the
            // example.
            String base64String = this.dataUrl.substring(this.dataUrl.indexOf("base64,") + 7, this.dataUrl.indexOf("?name="));

            String generatedUuid = UUID.randomUUID().toString();
            // Splits at the last dot, so "scan.final.pdf" gives name "scan.final" and extension
            // "pdf". A name without a dot keeps the UUID as its name and gets a null extension.
            String finalFilename = generatedUuid;
            String fileExtension = null;
            if (filename.contains(".")) {
                finalFilename = filename.substring(0, filename.lastIndexOf("."));
                fileExtension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
            }

            byte[] data = Base64.decode(base64String, Base64.DEFAULT);

            // The file name is the UUID stored on the item, which links the item to its bytes.
            File file = new File(BaseApplication.getAppContext().getFilesDir(), generatedUuid);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            fileOutputStream.close();

            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

            StorageFolderItem storageItem = new StorageFolderItem();
            storageItem.setUuid(generatedUuid);
            storageItem.setName(finalFilename);
            // Falls back to PDF when no MIME type was found for the extension.
            storageItem.setMimeType(mimeType != null ? mimeType : "application/pdf");
            storageItem.setIsFile(1);
            storageItem.setTimestamp(System.currentTimeMillis());
            storageItem.setParentItemId(parentDocumentId);
            storageItem.setFilesize(file.length());
            storageItem.setIsDeletedLocally(0);
            storageItem.setIsUploaded(0);
            storageItem.setIsProcessed(0);
            storageItem.setFileExtension(fileExtension);
            return storageItem;
        }

        return null;
    }

    private void uploadToProvider(String itemId, FDProvider provider) {
        if (provider != null) {
            String deliveryValues = configurationItem.getProvider() != null
                    ? configurationItem.getProvider().getDeliveryvalues() : null;

            CacheCleaner.track(service.subscribeProvider(provider, itemId, deliveryValues)
                    .subscribe(() -> callback.onComplete(), e -> handleProviderError(e, itemId))
            );
        }
        else {
            // A null provider is reported without deleting the uploaded item, unlike failures
            // routed through handleProviderError.
            reportError(new Exception("Missing provider"));
        }
    }

    private void processDataUrl(String parentItemId) {
        // fromCallable runs the file write on the subscribing thread, since no scheduler is set.
        // In RxJava 2 a null result becomes an error, so a malformed data URL ends in reportError.
        CacheCleaner.track(Observable.fromCallable(() -> createFileFromDataUrl(parentItemId))
                .subscribe(document -> uploadDocument(document), t -> reportError(t)));
    }

    private void uploadDocument(StorageFolderItem document) {
        CacheCleaner.track(this.service.uploadAsync(document, null, null)
                .subscribe(itemId -> checkProviderSubscription(itemId), t -> reportError(t)));
    }

    /**
     * Each call lists the children of parentItemId (null is the top level), pops the next title
     * and recurses into the found folder. The stack is therefore consumed across asynchronous
     * steps. An empty stack means parentItemId is the target folder.
     */
    private void processFolderPath(String parentItemId, Stack<String> folderTitles) {
        if (!folderTitles.empty()) {
            CacheCleaner.track(this.service.loadDocuments(parentItemId).subscribe(loadDocumentsArgs -> {
                String folderTitle = folderTitles.pop();

                StorageFolderItem matchFolderItem = findDocumentByTitle(folderTitle, loadDocumentsArgs);

                if (matchFolderItem != null) {
                    processFolderPath(matchFolderItem.getItemId(), folderTitles);
                } else {
                    // With no match, the folder is requested by title under the resolved parent,
                    // and its id becomes the next parent.
                    CacheCleaner.track(this.service.loadDocument(resolveFolderTitle(parentItemId, loadDocumentsArgs), folderTitle)
                            .subscribe(folderItemId -> processFolderPath(folderItemId.getItemId(), folderTitles), t -> reportError(t)));
                }
            }, t -> reportError(t)));
        }
        else {
            processDataUrl(parentItemId);
        }
    }

    /**
     * Reversing puts the first segment on top, so "Invoices/Scans" pops "Invoices" and then
     * "Scans". A null folder name gives an empty stack, and the upload goes to the top level.
     */
    private Stack<String> buildFolderStack(SO_DMSConfigurationItem dmsConfigurationItem) {
        Stack<String> folderTitles = new Stack<>();
        if (dmsConfigurationItem.getFolderName() != null) {
            List<String> items = Arrays.asList(dmsConfigurationItem.getFolderName().split("/"));
            Collections.reverse(items);
            folderTitles.addAll(items);
        }

        return folderTitles;
    }

    /**
     * Removes the uploaded item after a provider failure. The original error is reported if the
     * delete succeeds, and the delete's own error if it fails.
     */
    private void handleProviderError(Throwable t, String itemId) {
        CacheCleaner.track(this.service.deleteDocument(itemId).subscribe(() -> reportError(t), t2 -> reportError(t2)));
    }

    private void startUploadFlow() {
        processFolderPath(null, buildFolderStack(configurationItem));
    }

    private StorageFolderItem findDocumentByTitle(String value, List<StorageFolderItem> loadDocumentsArgs) {
        for (StorageFolderItem item : loadDocumentsArgs) {
            if (item.getName().equalsIgnoreCase(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The configuration must have a provider, since its service key is read unchecked. Both the
     * error and the completion callbacks roll back the upload.
     */
    private void checkProviderSubscription(String itemId) {
        CacheCleaner.track(service.fetchProvider(configurationItem.getProvider().getServicekey())
                .subscribe(r -> uploadToProvider(itemId, r), e -> handleProviderError(e, itemId), () -> handleProviderError(new Exception("Missing provider subscription"), itemId)));
    }

    private String resolveFolderTitle(String parentItemId, List<StorageFolderItem> loadDocumentsArgs) {
        // At the top level the parent id is taken from the first listed item; an empty listing
        // keeps the null parent, which stands for the top level.
        if (parentItemId == null && !loadDocumentsArgs.isEmpty()) {
            return loadDocumentsArgs.get(0).getParentItemId();
        }
        else return parentItemId;
    }

    // Entry point when the task is subscribed
    @Override
    protected void subscribeActual(CompletableObserver callback) {
        this.callback = callback;
        this.startUploadFlow();
    }

}
