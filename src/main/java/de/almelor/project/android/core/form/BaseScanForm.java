/*
 * Form view that replaces the plain camera intent for image fields with a document-scanning
 * activity and feeds the scanned file back into the form. startIntent diverts qualifying
 * image-capture fields to startDocumentScan, which launches SO_DetectionActivity with the field's
 * request type as request code; intentResult later parses the JSON result, records the document
 * path with setPhotoIntentPath and then lets SO_FormView process the result. scanEnabled gates
 * both paths.
 */
package de.almelor.project.android.core.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.forms.base.SO_FormView;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;

import app.base.event.ActivityResult;
import app.ui.base.BaseActivity;
import app.forms.model2.FormFieldInfo;

import java.util.List;

public abstract class BaseScanForm extends SO_FormView {

    /**
     * Starts true and no code in this class reassigns it, so the scanning paths stay active.
     */
    private boolean scanEnabled = true;

    public BaseScanForm(Context c, String uniquefragmentid, int formid, List<String> imagePathList, long serverid, long contextid, String contextname) {
        super(c, uniquefragmentid, formid, imagePathList, serverid, contextid, contextname);
    }

    public BaseScanForm(Context context, long rowid, String uniquefragmentid) {
        super(context, rowid, uniquefragmentid);
    }


    // Camera capture for attachment (23) or business card front/back (30, 31)
    private boolean isImageCapture(FormFieldInfo fieldInfo) {
        return fieldInfo.getIntent().getAction().equals(MediaStore.ACTION_IMAGE_CAPTURE) && (fieldInfo.getRequestType() == 23 ||
                fieldInfo.getRequestType() == 30 || fieldInfo.getRequestType() == 31);
    }

    /**
     * Launches the scanner for one page exported as images, with auto crop on and live detection,
     * automatic capture and auto white balance off; fileName travels as DestinationFileName. The
     * context must be an Activity or the final cast throws ClassCastException, and requestCode is
     * what Android returns with the result.
     */
    protected void startDocumentScan(int requestCode, String fileName) {

        Intent scanIntent = new Intent(getContext(), SO_DetectionActivity.class);
        scanIntent.putExtra("AllowMultiplePages", false);
        scanIntent.putExtra("DestinationFileName", fileName);
        scanIntent.putExtra("ScannerAllowedTypes", SO_ValvoNoTypeEnum.LIVE.getValue());
        scanIntent.putExtra("StartType", SO_ValvoNoTypeEnum.LIVE.getValue());
        scanIntent.putExtra("ShowHomeAsUpFirstFragment", true);
        scanIntent.putExtra("SubToolbarButtonColor", Color.WHITE);
        scanIntent.putExtra("EnableLiveDetection", false);
        scanIntent.putExtra("AutoPhotoTaking", false);
        scanIntent.putExtra("AutoCropDocument", true);
        scanIntent.putExtra("UseOldAlgorithm", true);
        scanIntent.putExtra("AutoWhiteBalanceDocument", false);
        scanIntent.putExtra("ExportType", SO_ExportTypeEnum.IMAGES.getValue());
        // When hosted by a BaseActivity, formFragment is registered as the current action fragment
        // before the scanner starts.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).setCurrentActionFragment(formFragment);
        }
        ((Activity) getContext()).startActivityForResult(scanIntent, requestCode);

    }

    @Override
    protected boolean isAttachmentEnableChooser() {
        return true;
    }

    @Override
    protected void intentResult(ActivityResult event) {
        // The DestinationFilePath extra holds a JSON string that Gson turns into an
        // SO_ExportFileEvent; a missing or empty extra, or a null parse result, leaves the photo
        // path unchanged.
        if (scanEnabled && event.getData() != null) {
            String exportEventStr = event.getData().getStringExtra("DestinationFilePath");

            if (exportEventStr != null && !exportEventStr.isEmpty()) {
                SO_ExportFileEvent de = BaseApplication.getGson().fromJson(exportEventStr, SO_ExportFileEvent.class);
                if (de != null) {
                    setPhotoIntentPath(de.getDocumentPath());
                }
            }
        }
        // Runs after setPhotoIntentPath so the base handling sees the scanned document's path; it
        // also runs for every result, scanned or not.
        super.intentResult(event);
    }

    @Override
    protected void startIntent(FormFieldInfo fieldInfo) {
        if (scanEnabled && isImageCapture(fieldInfo)) {
            // Keeps the text after the last slash of the field description as the file name:
            // forms/7/card_front.jpg gives card_front.jpg, and a description without a slash is
            // used whole because lastIndexOf returns -1.
            String fileName = fieldInfo.getDescription().substring(fieldInfo.getDescription().lastIndexOf("/") + 1, fieldInfo.getDescription().length());
            startDocumentScan(fieldInfo.getRequestType(), fileName);
        } else {
            super.startIntent(fieldInfo);
        }
    }

}
