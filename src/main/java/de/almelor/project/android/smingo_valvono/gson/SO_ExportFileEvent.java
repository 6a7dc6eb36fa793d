/*
 * Describes one exported file: its document path or image paths, name, extension, MIME type and
 * whether it is an image. When SO_DetectionActivity exposes an OCR configuration, the constructor
 * also hands those paths to an OCR scanner. The scanner's callback object writes into this event:
 * three of its five callbacks set ocrErrorOccurred, which callers read through isOcrErrorOccurred
 * and clear with resetOcrError. Without an OCR configuration no scanner is built and the flag
 * stays false.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.content.Context;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;

import app.valvono.processing.ScanDocument;
import ocr.scan.config.OcrScanContract;
import ocr.scan.config.OcrScanner;
import ocr.scan.config.OcrScannerImpl;
import ocr.scan.request.ScanOptionsSettings;
import ocr.scan.result.OcrResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SO_ExportFileEvent {
    private String documentPath;
    private String fileExtension;
    private String fileName;
    private List<String> imagePathList;
    private String mimeType;
    /**
     * Defaults to true, but the only constructor always overwrites it with its argument.
     */
    private boolean isImage = true;

    /**
     * Set to true only by the scanner's quality and keyword callbacks, and set back to false only
     * by resetOcrError.
     */
    private boolean ocrErrorOccurred = false;

    /**
     * Stores the fields first, then sets up OCR; scanDocumentList is used only for that setup and
     * is not kept.
     */
    public SO_ExportFileEvent(Context context, String documentPath, List<String> imagePathList, String fileName, String fileExtension, boolean isImage, String mimeType, List<ScanDocument> scanDocumentList) {
        this.documentPath = documentPath;
        this.imagePathList = imagePathList;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.isImage = isImage;
        this.mimeType = mimeType;

        // Reads the activity's static OCR configuration; when it is null, the event carries file
        // data only.
        if(SO_DetectionActivity.getOCRConfiguration() != null) {
            OcrScanner scanner = new OcrScannerImpl(context, SO_DetectionActivity.getOCRConfiguration(), new OcrScanContract() {
                // The completion and progress callbacks do nothing; only the three failure
                // callbacks below change this object.
                @Override
                public void ocrScanDidFinish(List<OcrResult> results) {

                }

                @Override
                public void ocrScanDidReachPercentage(double percentage) {

                }

                @Override
                public void ocrAreaScanResultDidNotMatchDesiredMinimumQuality(OcrResult ocrAreaResult) {
                    // Assigns the enclosing event's field, so a failed area quality check becomes
                    // visible through isOcrErrorOccurred.
                    ocrErrorOccurred = true;
                }

                @Override
                public void ocrAreaScanResultDidNotMatchMinimumOccurrencesForKeywords(List<Object> missingKeywords) {
                    ocrErrorOccurred = true;
                }

                @Override
                public void ocrScanDidNotMatchDesiredMinimumQuality(ScanOptionsSettings scanOptionsSettings) {
                    ocrErrorOccurred = true;
                }
            });

            // Picks the input paths in order: a non-empty image list first, otherwise the single
            // document path when it is an image, otherwise one entry per scan document for a
            // non-image. An image event with an empty or null image list and a null document path
            // gets no setLanguages call.
            if(imagePathList != null && imagePathList.size() > 0)
                scanner.setLanguages(imagePathList);
            else if(documentPath != null && isImage)
                scanner.setLanguages(Collections.singletonList(documentPath));
            else if(!isImage && scanDocumentList != null) {
                List<String> pathList = new ArrayList<>();
                for(ScanDocument scanDocument : scanDocumentList){
                    // Prefers the document's name and falls back to its path only when the name is
                    // null.
                    String path = scanDocument.getName() != null ? scanDocument.getName() : scanDocument.getPath();
                    pathList.add(path);
                }
                scanner.setLanguages(pathList);
            }
        }
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isOcrErrorOccurred() {
        return ocrErrorOccurred;
    }

    /**
     * The only way to clear the flag once a callback has set it.
     */
    public void resetOcrError() {
        ocrErrorOccurred = false;
    }
}
