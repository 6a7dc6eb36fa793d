/*
 * Runs a camera capture screen that collects captured pages and returns them to the caller as Gson
 * JSON in the result intent. onCreate copies the launch extras into static fields, which the
 * static getters expose, and restores the pages, id and itemCount saved by onSaveInstanceState.
 * Each captured image arrives as an ImageData event on a background thread. onDocumentTakenEvent
 * decodes, rotates and saves it, then either adds it to livePreviewResult at once or queues it on
 * a CropImageTask that finds or applies crop corners off the main thread. onPreviewFinished is
 * reached from the preview fragment and from the task, and it cancels, waits for the task, or
 * returns the result; directlyProcessSingleOutput returns immediately in single-page mode.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoHelpRectConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;

import app.base.BaseActivity;
import app.base.BaseApplication;
import app.base.event.FragmentRequest;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.valvono.model.ImageData;
import app.valvono.model.ScanFlag;
import app.valvono.model.ScanLabel;
import app.valvono.model.ScanThumbnail;
import app.valvono.processing.ScanDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SO_DSLivePreviewActivity extends BaseActivity implements SO_DSLivePreviewFragment.PreviewFinishedListener {

    /**
     * Values of the DOCUMENT_DETECTION_TYPE extra; type falls back to PHOTO when the extra is
     * absent, and only DOCUMENT takes the auto-crop document path in onDocumentTakenEvent.
     */
    public static final int PHOTO = 111;
    public static final int DOCUMENT = 222;

    /**
     * LIVE_RESULT is the result-intent key for the JSON of livePreviewResult;
     * DOCUMENT_DETECTION_TYPE is the launch-extra key read in onCreate.
     */
    public static final String LIVE_RESULT = "LivePreviewResult";
    public static final String DOCUMENT_DETECTION_TYPE = "DocumentDetectionType";

    /**
     * Launch options are static so the static getters can serve them without an instance; onCreate
     * overwrites them only when the intent has extras, otherwise values from an earlier launch in
     * the same process remain.
     */
    private static int type = PHOTO;
    private static int autoPhotoTakingDelay = 500;
    private static boolean allowMultiplePages = true;
    private static boolean autoPhotoTakingEnabled = true;
    private static boolean autoWhiteBalanceDocument = false;
    private static boolean enableLiveDetection = true;
    private static boolean disableSettings = false;
    private static SO_ValvoNoHelpRectConfiguration helpRectConfiguration;
    private static boolean directlyProcessSingleOutput = false;

    /**
     * While this task is marked running, new captures are queued on it; once its loop has ended,
     * its pending map is handed to a fresh task.
     */
    private CropImageTask cropImageTask;
    public static final String STATE_LIVERESULTS = "STATE_LIVERESULTS";
    public static final String STATE_ID = "STATE_ID";
    public static final String STATE_NUMBER = "STATE_NUMBER";
    /**
     * Pages accepted so far; serialized whole with Gson when the screen returns a result.
     */
    private SO_LivePreviewResult livePreviewResult;
    /**
     * Absolute path of the most recently created export file, replaced on every captured image.
     */
    private String fileName;
    private String defaultFileName = "ScannedImage";
    /**
     * Counter passed to createExportFile and incremented after each use; it is returned as
     * "DocumentID" and kept in the saved state.
     */
    private int id = 0;
    /**
     * While true, onPreviewFinished only records a back press instead of ending the screen.
     */
    private boolean isProcessing = false;
    /**
     * Once set, dispatchItem ends the screen through onPreviewFinished instead of posting further
     * thumbnails.
     */
    private boolean isBackPressed = false;
    /**
     * Counted when an image arrives, before processing, so onPreviewFinished can tell from a
     * mismatch with the result size that cropping is still in progress.
     */
    private int itemCount = 0;

    SO_DSLivePreviewFragment livePreviewFragment = new SO_DSLivePreviewFragment();

    /**
     * Chooses how the screen ends. addImage true cancels with an empty intent. Otherwise, a
     * running crop task is asked to finish and calls back here when its queue is flushed. Results
     * whose count differs from itemCount mean pages are still being processed: for example, 3
     * captured but 2 stored shows a toast and stays open. Equal counts return the JSON with
     * RESULT_OK, and no results at all prompts for a first photo.
     */
    @Override
    public void onPreviewFinished(boolean addImage) {
        if (!isProcessing) {
            if (addImage) {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            } else {
                if (cropImageTask != null && cropImageTask.running) {
                    // This method is also reached from dispatchItem on the task's worker thread,
                    // so the progress bar change is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showProgressBar();
                        }
                    });
                    // An idle task adds its pending items immediately and calls back here; a
                    // working task adds the rest without cropping and calls back from
                    // onPostExecute.
                    cropImageTask.requestFinish();

                } else if (livePreviewResult != null && livePreviewResult.getResultItems() != null && livePreviewResult.getResultItems().size() > 0) {
                    if (livePreviewResult.getResultItems().size() != itemCount) {
                        Toast toast = Toast.makeText(this, StringResources.STR_ProcessingData, Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        Gson gson = new Gson();
                        String toReturnLivePreviewResult = gson.toJson(livePreviewResult);
                        Intent intent = new Intent();
                        intent.putExtra(LIVE_RESULT, toReturnLivePreviewResult);
                        // The id returned is already advanced past the last export file created.
                        intent.putExtra("DocumentID", id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Toast toast = Toast.makeText(this, StringResources.STR_FirstTakeAPhoto, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } else {
            isBackPressed = true;
        }
    }

    @Override
    protected void logout() {
        super.logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceDoubleBackPressToExit = false;
        Intent startInt = getIntent();
        if (startInt != null) {
            Bundle startExt = startInt.getExtras();
            if (startExt != null) {
                type = startExt.getInt(DOCUMENT_DETECTION_TYPE, PHOTO);
                allowMultiplePages = startExt.getBoolean("AllowMultiplePages", true);
                id = startExt.getInt("DocumentID", 0);
                autoPhotoTakingEnabled = startExt.getBoolean("AutoPhotoTaking", true);
                autoPhotoTakingDelay = startExt.getInt("AutoPhotoTakingDelay", 500);

                autoWhiteBalanceDocument = startExt.getBoolean("AutoWhiteBalanceDocument", false);

                enableLiveDetection = startExt.getBoolean("EnableLiveDetection", true);
                disableSettings = startExt.getBoolean("DisableSettings", false);

                helpRectConfiguration = startExt.getParcelable("HelpRectConfiguration");

                directlyProcessSingleOutput = startExt.getBoolean("DirectlyProcessSingleOutput", false);
            }
        }
        // Restoring the result list and counters keeps captured pages across activity recreation;
        // a fresh start begins with an empty result and zero count.
        if (savedInstanceState != null) {
            livePreviewResult = savedInstanceState.getParcelable(STATE_LIVERESULTS);
            id = savedInstanceState.getInt(STATE_ID);
            itemCount = savedInstanceState.getInt(STATE_NUMBER);
        } else {
            livePreviewResult = new SO_LivePreviewResult();
            itemCount = 0;
        }

        // Creates the first export file name and advances id, e.g. DocumentID 5 builds the file
        // for 5 and leaves id at 6 for the next capture.
        File toSave = ValvoNoUtils.createExportFile(this, id++, defaultFileName);
        fileName = toSave.getAbsolutePath();
        setContentView(-1);
        // The fragment is added only on a fresh start, so a recreated activity does not add a
        // second preview fragment.
        if (savedInstanceState == null) {
            addFragment(new FragmentRequest(
                    livePreviewFragment));
        }
    }

    /**
     * Returns null when no result object exists, otherwise the item list held by
     * livePreviewResult.
     */
    public List<SO_LivePreviewResult.SO_LivePreviewResultItem> getLivePreviewResult() {
        return livePreviewResult == null ? null : livePreviewResult.getResultItems();
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both progress bar helpers do nothing when the current layout has no view with
     * ViewIds.progressbar.
     */
    private void showProgressBar() {
        if (findViewById(ViewIds.progressbar) != null) {
            findViewById(ViewIds.progressbar).setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (findViewById(ViewIds.progressbar) != null) {
            findViewById(ViewIds.progressbar).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the path given by imageData.getName(), replacing
     * its contents; an IOException is only printed and callers continue either way.
     */
    protected void saveBitmapToFile(ImageData imageData, Bitmap bitmapToSave) {
        try {
            FileOutputStream fos = new FileOutputStream(imageData.getName());
            bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on an EventBus background thread, so decoding and saving stay off the main thread. The
     * image is decoded and rotated, then one of three paths runs: auto-crop documents go to the
     * crop task, single-page help-rect photos get fixed corners and are queued, and everything
     * else is stored directly.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDocumentTakenEvent(ImageData imageData) {
        // Raising the count first makes onPreviewFinished treat this page as pending until it
        // reaches livePreviewResult.
        itemCount++;
        // The name for the next capture is created now and announced with a ScanLabel event.
        File toSave = ValvoNoUtils.createExportFile(this, id++, defaultFileName);
        fileName = toSave.getAbsolutePath();
        BaseApplication.getEventBus().post(new ScanLabel(fileName));
        // Without image bytes nothing further happens for this event.
        if (imageData.getBytes() != null) {
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeByteArray(imageData.getBytes(), 0, imageData.getBytes().length);
                Matrix matrix = new Matrix();
                // Rotates by getOffset() degrees; createBitmap with filtering applies the matrix
                // to the full image.
                matrix.postRotate(imageData.getOffset());
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                // Retry with a downsampled decode
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode reads the dimensions without allocating pixels, so a sample
                // size can be chosen before the second, full decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(imageData.getBytes(), 0, imageData.getBytes().length, options);
                options.inSampleSize = ValvoNoUtils.computeSampleSize(options.outWidth, options.outHeight, SO_DetectionActivity.getMaxImagePixels(), SO_DetectionActivity.getMaxImagePixels(), true);
                options.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeByteArray(imageData.getBytes(), 0, imageData.getBytes().length, options);
                Matrix matrix = new Matrix();
                matrix.postRotate(imageData.getOffset());
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            }

            BaseApplication.getEventBus().post(new ScanFlag(!SO_DetectionActivity.isAutoCropDocument()));

            // Result item built from the capture metadata; the final argument is passed as null.
            final SO_LivePreviewResult.SO_LivePreviewResultItem result = new SO_LivePreviewResult.SO_LivePreviewResultItem(imageData.getName(), imageData.getDoubles(), imageData.getInts(), imageData.getWidth(), imageData.getHeight(), imageData.getTop(), imageData.getBottom(), null);
            result.setIsWhiteBalanced(autoWhiteBalanceDocument);

            // Auto-crop document path: the bitmap is saved first because the later steps read the
            // image back from its file path.
            if (SO_DetectionActivity.isAutoCropDocument() && type == DOCUMENT) {
                saveBitmapToFile(imageData, bmp);
                // No corners came with the capture: single-page mode returns at once, multi-page
                // mode queues a 240x320 preview for corner detection.
                if (imageData.getDoubles() == null) {
                    if (!allowMultiplePages) {
                        directlyProcessSingleOutput(imageData, result);
                    } else {
                        Bitmap bitmap = ValvoNoUtils.decodeScaledFile(imageData.getName(), 240, 320);
                        final ScanDocument imageRepresentation = SO_DetectionActivity.getImageRepresentationWrapper();
                        imageRepresentation.setPreview(bitmap);
                        imageRepresentation.setPath(imageData.getName());
                        // A task still marked running but no longer working has left its loop, so
                        // an item added to its map would not be processed; a new task takes over
                        // the same map.
                        if (cropImageTask != null && cropImageTask.isRunning()) {
                            cropImageTask.addPendingItem(imageRepresentation, result);
                            if (!cropImageTask.isWorking()) {
                                final HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem> itemsToProcess = cropImageTask.getPendingItems();
                                cropImageTask = new CropImageTask(this, itemsToProcess);
                                cropImageTask.start();
                            }
                        } else {
                            cropImageTask = new CropImageTask(this, imageRepresentation, result);
                            cropImageTask.start();
                        }
                    }
                } else {
                    // Corners came with the capture: liveResultToImageResponse applies them now,
                    // and the task only records the item.
                    if (cropImageTask != null && cropImageTask.isRunning()) {
                        cropImageTask.addPendingItem(liveResultToImageResponse(
                                new SO_LivePreviewResult.SO_LivePreviewResultItem(imageData.getName(), imageData.getDoubles(), imageData.getInts(), imageData.getWidth(), imageData.getHeight(), imageData.getTop(), imageData.getBottom(), null), false), result);
                    } else {
                        cropImageTask = new CropImageTask(this, liveResultToImageResponse(
                                new SO_LivePreviewResult.SO_LivePreviewResultItem(imageData.getName(), imageData.getDoubles(), imageData.getInts(), imageData.getWidth(), imageData.getHeight(), imageData.getTop(), imageData.getBottom(), null), false), result);
                        cropImageTask.start();
                    }
                }
            } else if (!allowMultiplePages && helpRectConfiguration != null && SO_DetectionActivity.isAutoCropDocument() && helpRectConfiguration.isCropPhotoToRectForPhoto()) {
                saveBitmapToFile(imageData, bmp);
                // Reloaded from the saved JPEG so width and height match the file the corners are
                // applied to.
                bmp = BitmapFactory.decodeFile(imageData.getName());
                final ScanDocument imageRepresentation = SO_DetectionActivity.getImageRepresentationWrapper();
                imageRepresentation.setPreview(bmp);
                imageRepresentation.setPath(imageData.getName());
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                // Source and target sizes are both the bitmap's, because the crop points are
                // computed for exactly that size.
                ValvoNoUtils.applyDetectedCorners(this, imageRepresentation, helpRectConfiguration.getPointsToCrop(width, height, imageData.getWidth(), imageData.getHeight(), imageData.getTop(), imageData.getBottom(), false), width, height, width, height, imageRepresentation.getPath(), false);
                // Same queue-or-restart logic as the document path above.
                if (cropImageTask != null && cropImageTask.isRunning()) {
                    cropImageTask.addPendingItem(imageRepresentation, result);
                    if (!cropImageTask.isWorking()) {
                        final HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem> itemsToProcess = cropImageTask.getPendingItems();
                        cropImageTask = new CropImageTask(this, itemsToProcess);
                        cropImageTask.start();
                    }
                } else {
                    cropImageTask = new CropImageTask(this, imageRepresentation, result);
                    cropImageTask.start();
                }
            } else {
                isProcessing = false;
                BaseApplication.getEventBus().post(new ScanFlag(true));
                if (allowMultiplePages) {
                    livePreviewResult.addItem(result);
                    // The thumbnail is decoded with a sample size computed against 50x50 bounds
                    // and rotated like the main image, then posted with the current itemCount.
                    BitmapFactory.Options thumbBT = new BitmapFactory.Options();
                    thumbBT.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(imageData.getBytes(), 0, imageData.getBytes().length, thumbBT);
                    final int width = thumbBT.outWidth;
                    final int height = thumbBT.outHeight;
                    thumbBT.inJustDecodeBounds = false;
                    thumbBT.inSampleSize = ValvoNoUtils.calculateInSampleSize(width, height, 50, 50);
                    Bitmap thumbBmp = BitmapFactory.decodeByteArray(imageData.getBytes(), 0, imageData.getBytes().length, thumbBT);
                    Matrix m = new Matrix();
                    m.postRotate(imageData.getOffset());
                    thumbBmp = Bitmap.createBitmap(thumbBmp, 0, 0, thumbBmp.getWidth(), thumbBmp.getHeight(), m, true);
                    BaseApplication.getEventBus().post(new ScanThumbnail(thumbBmp, null, itemCount));
                }
                // Saved after the thumbnail; in single-page mode the result is then returned
                // immediately.
                saveBitmapToFile(imageData, bmp);
                if (!allowMultiplePages) {
                    directlyProcessSingleOutput(imageData, result);
                }
            }
        }
    }

    /**
     * Static getters expose the launch options copied in onCreate.
     */
    public static int getType() {
        return type;
    }

    public static boolean isAutoPhotoTakingEnabled() {
        return autoPhotoTakingEnabled;
    }

    public static boolean isEnableLiveDetection() {
        return enableLiveDetection;
    }

    public static boolean isAllowMultiplePages() {
        return allowMultiplePages;
    }

    public static SO_ValvoNoHelpRectConfiguration getHelpRectConfiguration() {
        return helpRectConfiguration;
    }

    public static boolean isAutoWhiteBalanceDocument() {
        return autoWhiteBalanceDocument;
    }

    public static boolean isDisableSettings() {
        return disableSettings;
    }

    public static boolean isDirectlyProcessSingleOutput() {
        return directlyProcessSingleOutput;
    }

    /**
     * Wraps a stored item as a ScanDocument: loads its file, sets the filter from the
     * white-balance flag, and applies the rectangle only when it holds 8 values, four x,y pairs,
     * mapped from the preview size to the decoded bitmap size. A white-balanced item has its
     * bitmap cleared afterwards. asPDF is passed through to applyDetectedCorners.
     */
    private ScanDocument liveResultToImageResponse(SO_LivePreviewResult.SO_LivePreviewResultItem resultItem, boolean asPDF) {
        Bitmap bitmap = BitmapFactory.decodeFile(resultItem.getPath());
        final ScanDocument imageRepresentation = SO_DetectionActivity.getImageRepresentationWrapper();
        imageRepresentation.setPreview(bitmap);
        imageRepresentation.setPath(resultItem.getPath());
        imageRepresentation.setFilterType(resultItem.isWhiteBalanced() ? SO_FilterTypeEnum.WHITE_BALANCED : SO_FilterTypeEnum.ORIGINAL);
        if (resultItem.getRect() != null && resultItem.getRect().length == 8) {
            ValvoNoUtils.applyDetectedCorners(this, imageRepresentation, resultItem.getRect(), resultItem.getPreviewSize()[0], resultItem.getPreviewSize()[1], bitmap.getWidth(), bitmap.getHeight(), resultItem.getPath(), asPDF);
        }
        if(resultItem.isWhiteBalanced()) {
            imageRepresentation.setBitmap(null);
        }
        return imageRepresentation;
    }

    /**
     * Processes a map of ScanDocument to result items on the thread pool. running is set in
     * onPreExecute and cleared when the queue is flushed; working is true only while
     * doInBackground loops; finishRequested makes the remaining items skip cropping.
     */
    private class CropImageTask extends AsyncTask<Void, Void, SO_LivePreviewResult.SO_LivePreviewResultItem> {

        boolean running = false;
        boolean finishRequested = false;
        boolean working = false;
        HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem> pendingItems;
        Context context;

        /**
         * Creates the map on first use; adding the same ScanDocument again replaces its earlier
         * result.
         */
        protected void addPendingItem(ScanDocument img, SO_LivePreviewResult.SO_LivePreviewResultItem result) {
            if (pendingItems == null) {
                pendingItems = new HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem>();
            }
            pendingItems.put(img, result);
        }

        private CropImageTask(Context context, ScanDocument img, SO_LivePreviewResult.SO_LivePreviewResultItem result) {
            if (pendingItems == null) {
                pendingItems = new HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem>();
            }

            pendingItems.put(img, result);
            this.context = context;
        }

        /**
         * Takes over the previous task's map itself, so items queued on either task end up in the
         * same map.
         */
        private CropImageTask(Context context, HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem> pendingItems) {
            this.pendingItems = pendingItems;
            this.context = context;
        }

        /**
         * When idle with items left, they are added unprocessed and the screen is finished. When
         * working, the loop sees the flag and onPostExecute finishes the screen.
         */
        protected void requestFinish() {
            finishRequested = true;
            if (!working) {
                if (pendingItems != null && pendingItems.size() != 0) {
                    for (SO_LivePreviewResult.SO_LivePreviewResultItem lpr : pendingItems.values()) {
                        livePreviewResult.addItem(lpr);
                    }
                    // running is cleared before the callback so onPreviewFinished takes its result
                    // branch instead of calling requestFinish again.
                    running = false;
                    onPreviewFinished(false);
                }
            }
        }

        @Override
        protected SO_LivePreviewResult.SO_LivePreviewResultItem doInBackground(Void... params) {
            working = true;

            while (pendingItems.size() != 0) {
                // Takes whichever key the HashMap iterator yields first; processing order is not
                // capture order.
                ScanDocument imageRepresentation = pendingItems.keySet().iterator().next();

                if (imageRepresentation != null) {
                    SO_LivePreviewResult.SO_LivePreviewResultItem result = pendingItems.get(imageRepresentation);
                    pendingItems.remove(imageRepresentation);
                    if (!finishRequested) {
                        if (imageRepresentation.getCorners() == null) {
                            Bitmap bmp = imageRepresentation.getBitmap();
                            try {
                                PointF[] points = SO_DetectionActivity.getWrapper().detectCorners(imageRepresentation, true);
                                if (points != null && points.length == 4) {
                                    // Flattens the four detected points into
                                    // x0,y0,x1,y1,x2,y2,x3,y3, the 8-value layout used for
                                    // rectangles elsewhere in this class.
                                    double[] pointsDBL = new double[]{
                                            points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y
                                    };
                                    BitmapFactory.Options bo = new BitmapFactory.Options();
                                    bo.inJustDecodeBounds = true;
                                    // Only the file's dimensions are read, so corners found on the
                                    // preview bitmap can be mapped onto the full-size file.
                                    BitmapFactory.decodeFile(imageRepresentation.getPath(), bo);
                                    // Without a preview bitmap the item is still added but keeps
                                    // no rectangle or working path.
                                    if (bmp != null) {
                                        ValvoNoUtils.applyDetectedCorners(context, imageRepresentation, pointsDBL, bmp.getWidth(), bmp.getHeight(), bo.outWidth, bo.outHeight, imageRepresentation.getPath(), false);
                                        result.setCropped(true);
                                        result.setRect(imageRepresentation.getCorners());
                                        result.setWorkingPath(imageRepresentation.getName());
                                    }
                                    livePreviewResult.addItem(result);
                                } else {
                                    // Detection gave no four points: the help rectangle is used
                                    // for documents when configured, otherwise the item is added
                                    // without corners but still marked cropped.
                                    if (helpRectConfiguration != null && SO_DetectionActivity.isAutoCropDocument() && helpRectConfiguration.isCropPhotoToRectForDocument()) {
                                        BitmapFactory.Options bo = new BitmapFactory.Options();
                                        bo.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(imageRepresentation.getPath(), bo);
                                        int width = bo.outWidth;
                                        int height = bo.outHeight;
                                        // Crop points here use the camera and screen sizes stored
                                        // on the result item rather than the original ImageData.
                                        double[] pointsToCrop = helpRectConfiguration.getPointsToCrop(width, height, result.getCameraWidth(), result.getCameraHeight(), result.getScreenWidth(), result.getScreenHeight(), false);
                                        ValvoNoUtils.applyDetectedCorners(context, imageRepresentation, pointsToCrop, width, height, width, height, imageRepresentation.getPath(), false);
                                        result.setCropped(true);
                                        result.setRect(imageRepresentation.getCorners());
                                        result.setWorkingPath(imageRepresentation.getName());
                                        livePreviewResult.addItem(result);
                                    } else {
                                        result.setCropped(true);
                                        livePreviewResult.addItem(result);
                                    }
                                }
                            } catch (RuntimeException exc) {
                                exc.printStackTrace();
                                result.setCropped(true);
                                livePreviewResult.addItem(result);
                            }
                        } else {
                            result.setCropped(true);
                            result.setRect(imageRepresentation.getCorners());
                            result.setWorkingPath(imageRepresentation.getName());
                            livePreviewResult.addItem(result);
                        }

                        // Hands the finished item to the UI side, posting a thumbnail or ending
                        // the screen.
                        dispatchItem(result);
                    } else {
                        livePreviewResult.addItem(result);
                    }
                }
            }
            working = false;
            return null;
        }

        /**
         * THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
         * the default serial executor.
         */
        public void start(Void... items) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
        }

        /**
         * In multi-page or direct-processing mode, posts a thumbnail using the cropped working
         * path when one exists, else the original path. Otherwise, or after a back press, it calls
         * onPreviewFinished, which returns the result once the counts match. This runs on the
         * worker thread.
         */
        private void dispatchItem(SO_LivePreviewResult.SO_LivePreviewResultItem result) {
            if (!isBackPressed && (allowMultiplePages || directlyProcessSingleOutput)) {
                BaseApplication.getEventBus().post(new ScanThumbnail(result.getWorkingPath() != null ? result.getWorkingPath() : result.getPath(), null, itemCount));
            } else {
                onPreviewFinished(false);
            }
        }

        public HashMap<ScanDocument, SO_LivePreviewResult.SO_LivePreviewResultItem> getPendingItems() {
            return pendingItems;
        }

        protected boolean isRunning() {
            return running;
        }

        public boolean isWorking() {
            return working;
        }

        @Override
        protected void onPostExecute(SO_LivePreviewResult.SO_LivePreviewResultItem res) {
            super.onPostExecute(res);
            isProcessing = false;
            if (pendingItems.size() == 0) {
                running = false;
                if (!finishRequested) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            BaseApplication.getEventBus().post(new ScanFlag(true));
                        }
                    }, autoPhotoTakingDelay);
                } else {
                    hideProgressBar();
                    onPreviewFinished(false);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks the task running before doInBackground starts, so captures arriving meanwhile
            // are queued on it.
            running = true;
        }
    }

    /**
     * Replaces the stored items and resets itemCount to their number so the count check in
     * onPreviewFinished passes; results must not be null, since its size is read.
     */
    public void setLivePreviewResult(List<SO_LivePreviewResult.SO_LivePreviewResultItem> results) {
        if (livePreviewResult == null) {
            livePreviewResult = new SO_LivePreviewResult();
        }
        livePreviewResult.setResultItems(results);
        itemCount = results.size();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable(STATE_LIVERESULTS, livePreviewResult);
        savedInstanceState.putInt(STATE_ID, id);
        savedInstanceState.putInt(STATE_NUMBER, itemCount);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Single-page exit. When auto-crop is on and the help rectangle applies to the current type,
     * the 8 crop values are computed for the saved file's size, read with a bounds-only decode,
     * and stored as four default PointF corners. The item is then added and the JSON returned with
     * RESULT_FIRST_USER, a result code distinct from the RESULT_OK of onPreviewFinished.
     */
    private void directlyProcessSingleOutput(final ImageData imageData, final SO_LivePreviewResult.SO_LivePreviewResultItem result) {
        if (helpRectConfiguration != null && SO_DetectionActivity.isAutoCropDocument() && ((type == PHOTO && helpRectConfiguration.isCropPhotoToRectForPhoto()) || (type == DOCUMENT && helpRectConfiguration.isCropPhotoToRectForDocument()))) {
            BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(result.getPath(), bo);
            int width = bo.outWidth;
            int height = bo.outHeight;
            double[] pointsToCrop = helpRectConfiguration.getPointsToCrop(width, height, imageData.getWidth(), imageData.getHeight(), imageData.getTop(), imageData.getBottom(), false);
            // Pairs the flat values into points in order: (0,1), (2,3), (4,5), (6,7).
            List<PointF> pointFList = new ArrayList<>();
            pointFList.add(new PointF((float) pointsToCrop[0], (float) pointsToCrop[1]));
            pointFList.add(new PointF((float) pointsToCrop[2], (float) pointsToCrop[3]));
            pointFList.add(new PointF((float) pointsToCrop[4], (float) pointsToCrop[5]));
            pointFList.add(new PointF((float) pointsToCrop[6], (float) pointsToCrop[7]));
            result.setHelpRectDefaultPoints(pointFList, width, height);
        }
        livePreviewResult.addItem(result);

        Gson gson = new Gson();
        String toReturnLivePreviewResult = gson.toJson(livePreviewResult);
        Intent intent = new Intent();
        intent.putExtra(LIVE_RESULT, toReturnLivePreviewResult);
        intent.putExtra("DocumentID", id);
        setResult(RESULT_FIRST_USER, intent);
        finish();

    }

}
