/*
 * Shows the live camera preview with the outline of a detected document drawn over it, and takes a
 * picture once that outline holds still. Each preview frame reaches previewCallback. If no earlier
 * FrameDetectionTask is still running, a new one converts the frame to a bitmap and detects its
 * corners in the background. onPostExecute passes the result to the overlay and to recordCorners,
 * which keeps the latest three results in a ring. When all three agree, detection is switched off
 * and CameraPreview takes the picture. onPictureTaken2 then posts the image with the newest
 * corners on the event bus. The detectionEnabled and overlayVisible flags are shared by the
 * callbacks, the task and the public setters.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;

import app.base.BaseApplication;
import app.valvono.model.EmptyScanModel;
import app.valvono.model.CameraPreviewSizeEvent;
import app.valvono.model.ImageData;
import app.valvono.processing.ScanDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DocumentLiveController implements CameraPreview.CaptureListener {


    /**
     * Transparent view stacked above the camera preview that draws the detected outline as four
     * straight segments. Corners arrive in preview-frame coordinates and are stored already mapped
     * to this view's pixel size.
     */
    public class FrameOverlayView extends AppCompatImageView{
        private int x0;
        private int y0;
        private int x1;
        private int y1;
        private int x2;
        private int y2;
        private int x3;
        private int y3;
        /**
         * Frame size that setCorners maps from. It is set through setPreviewSize and stays 0 until
         * then.
         */
        private int previewWidth;
        private int previewHeight;
        private boolean hasCorners = false;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int frameColor;

        public FrameOverlayView(Context context) {
            super(context);
            frameColor = SO_DetectionActivity.getDocumentFrameColor(context);
        }

        public void setPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
        }


        /**
         * Only topLeft is tested for null, so callers pass either all four points or a null
         * topLeft; a null topLeft leaves hasCorners false and does not repaint. The eight values
         * are packed clockwise, scaled by mapCornerPoints from the preview size to the view's
         * current getWidth/getHeight, and rounded to whole pixels.
         */
        public void setCorners(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft) {
            hasCorners = false;
            if(topLeft != null) {
                PointF[] corners = ValvoNoUtils.mapCornerPoints(new double[]{
                        topLeft.x, topLeft.y,
                        topRight.x, topRight.y,
                        bottomRight.x, bottomRight.y,
                        bottomLeft.x, bottomLeft.y},
                        previewWidth, previewHeight,
                        getWidth(), getHeight(), true);
                x0 = Math.round(corners[0].x);
                y0 = Math.round(corners[0].y);
                x1 = Math.round(corners[1].x);
                y1 = Math.round(corners[1].y);
                x2 = Math.round(corners[2].x);
                y2 = Math.round(corners[2].y);
                x3 = Math.round(corners[3].x);
                y3 = Math.round(corners[3].y);
                hasCorners = true;
                // postInvalidate can be called from any thread and schedules onDraw with the new
                // corners.
                postInvalidate();
            }
        }

        /**
         * Creates layout params when the view has none yet, otherwise resizes the existing ones in
         * place; setLayoutParams is still called so the size change triggers a new layout.
         */
        public void setLayoutSize(int width, int height) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) layoutParams = new ViewGroup.LayoutParams(width, height);
            else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }

        /**
         * Hides the outline on the next draw; the stored coordinates are kept but not drawn until
         * setCorners sets hasCorners again.
         */
        public void clear() {
            hasCorners = false;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The outer overlayVisible flag is checked as well, so a hidden overlay draws nothing
            // even while it still holds corners.
            if (hasCorners && overlayVisible) {
                paint.setColor(frameColor);
                paint.setStrokeWidth(5.0f);

                // drawLines reads four floats per segment, so these 16 values are the edges 0→1,
                // 1→2, 2→3 and 3→0, which close the quadrilateral.
                float[] lines = {x0, y0, x1, y1,
                        x1, y1, x2, y2,
                        x2, y2, x3, y3,
                        x3, y3, x0, y0};

                canvas.drawLines(lines, paint);
            } else canvas.drawColor(0x00000000);
        }

    }



    /**
     * Runs corner detection for one frame off the UI thread. The public running flag is true from
     * construction until onPostExecute, and previewCallback checks it so that at most one task is
     * active at a time.
     */
    private class FrameDetectionTask extends AsyncTask<Void,Void,PointF[]> {

        private Camera camera;
        private byte[] frameData;
        public boolean running = true;
        private Context context;

        public FrameDetectionTask(Context context, Camera camera, byte[] frameData) {
            this.camera = camera;
            this.frameData = frameData;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected PointF[] doInBackground(Void... params) {
            try {
                // An exception or a null bitmap yields null, which onPostExecute treats as no
                // document: it clears the overlay and empties the history slot.
                Bitmap bmp = SO_DetectionActivity.getWrapper().captureFrame(context, camera, frameData);
                if (bmp != null) {
                    ScanDocument document = SO_DetectionActivity.getImageRepresentationWrapper();
                    document.setBitmap(bmp);
                    document.setIndex(320 * 240);
                    // detectionEnabled is read again here because it may have been switched off
                    // after the task started; in that case the frame is converted but no corners
                    // are detected.
                    return detectionEnabled ? SO_DetectionActivity.getWrapper().detectCorners(document, false) : null;
                } else return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PointF[] result) {
            // While the overlay is hidden, the result is dropped and neither the outline nor the
            // history changes. running is reset in every case so the next frame can start a task.
            if (overlayVisible) {
                if (result != null) overlay.setCorners(result[0], result[1], result[2], result[3]);
                else overlay.clear();
                recordCorners(result);
            }
            running = false;
        }
    }

    /**
     * Called for each preview frame. A task starts only when detection is on both here and in
     * SO_DSLivePreviewActivity, the overlay is shown, a context exists and no task is running, so
     * frames that arrive during a detection are skipped.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback(){
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (detectionEnabled && SO_DSLivePreviewActivity.isEnableLiveDetection() && overlayVisible && (detectionTask == null || !detectionTask.running) && context != null) {
                detectionTask = new FrameDetectionTask(context, camera, data);
                detectionTask.execute();
            }
        }
    };

    private String filePath;
    private Context context;
    private FrameDetectionTask detectionTask;
    private boolean detectionEnabled = true;
    private CameraPreview preview;
    private FrameOverlayView overlay;
    /**
     * Ring of the three latest detection results, four corners each. A slot whose first point is
     * null means that frame had no document. historyIndex is the slot written next.
     */
    private PointF[][] cornerHistory;
    private FrameLayout container;
    private Camera camera;
    private int cameraId;
    private int historyIndex;
    private boolean overlayVisible = true;


    /**
     * The views are built only if a camera opened; otherwise container stays null until openCamera
     * succeeds.
     */
    public DocumentLiveController(Context context, String fp) {
        cameraId = 0;
        this.context = context;
        filePath = fp;
        camera = ValvoNoUtils.openCamera(context);
        cornerHistory = new PointF[3][4];
        historyIndex = 0;
        if (camera != null) setupViews();
    }


    /**
     * True only when all three slots hold corners, auto photo taking is enabled, and each of the
     * four corners passes ValvoNoUtils.isClose with 50 for every pair of slots. In effect, the
     * outline held still over three consecutive detected frames.
     */
    private boolean isStable() {
        if (cornerHistory[0][0] == null || cornerHistory[1][0] == null || cornerHistory[2][0] == null) return false;
        if (!SO_DSLivePreviewActivity.isAutoPhotoTakingEnabled()) return false;
        for (int i = 0; i < 4; i++) {
            if (!ValvoNoUtils.isClose(cornerHistory[0][i], cornerHistory[1][i], 50)) return false;
            if (!ValvoNoUtils.isClose(cornerHistory[0][i], cornerHistory[2][i], 50)) return false;
            if (!ValvoNoUtils.isClose(cornerHistory[1][i], cornerHistory[2][i], 50)) return false;
        }
        return true;
    }


    /**
     * Stores the array itself, not a copy. When the outline is stable the index is not advanced,
     * so it still points at the slot just written, which onPictureTaken2 reads. Otherwise it steps
     * 0→1→2→0 and overwrites the oldest slot next time.
     */
    private void recordCorners(PointF[] corners) {
        // Emptying the slot makes isStable fail until three new consecutive detections succeed.
        if (corners == null) Arrays.fill(cornerHistory[historyIndex], null);
        else cornerHistory[historyIndex] = corners;
        if(isStable() && detectionEnabled) {
            // Cleared before the capture so that no further preview frame starts detection while
            // the picture is being taken.
            detectionEnabled = false;
            try{
                detectionTask.cancel(true);
            } catch(Exception e) {
                e.printStackTrace();
            }
            detectionTask = null;
            preview.takePicture(false);
        }
        else historyIndex = (historyIndex + 1) % 3;
    }


    /**
     * Builds the container with the preview and the overlay on top of it. Flash is set to auto on
     * the parameters object, and macro focus is chosen when the camera lists it; the parameters
     * are applied together in that macro step.
     */
    private void setupViews() {
        container = new FrameLayout(context);
        if(camera != null) {
            Camera.Parameters params = camera.getParameters();
            if(params != null) {
                try {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                }
                catch(RuntimeException e){
                    e.printStackTrace();
                }
            }
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
                try {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                    camera.setParameters(params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            overlay = new FrameOverlayView(context);

            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Acts only on the initial touch. It posts EmptyScanModel, then builds a
                    // rectangle from the touch ellipse around the point: x 500 with touchMajor 40
                    // gives left 480 and right 520.
                    if(e.getAction() == MotionEvent.ACTION_DOWN){
                        BaseApplication.getEventBus().post(new EmptyScanModel());
                        float x = e.getX();
                        float y = e.getY();

                        float touchMajor = e.getTouchMajor();
                        float touchMinor = e.getTouchMinor();

                        Rect touchRect = new Rect(
                                (int)(x - touchMajor / 2),
                                (int)(y - touchMinor / 2),
                                (int)(x + touchMajor / 2),
                                (int)(y + touchMinor / 2));

                        final Rect targetFocusRect = touchRect;
                        try{
                            focusAt(targetFocusRect);
                        }
                        catch(RuntimeException e1){
                            e1.printStackTrace();
                        }
                    }
                    // Returning false leaves the event unconsumed.
                    return false;
                }
            });

            preview = new CameraPreview(context, camera, previewCallback, overlay, filePath);
            preview.setListener(this);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params2.gravity = Gravity.CENTER;
            // The preview is added before the overlay, so the overlay draws on top; both fill the
            // container and are centred.
            container.addView(preview, params2);
            container.addView(overlay, params2);
            // Turns detection back on, since releaseCamera switches it off before a camera is
            // reopened through openCamera.
            if(!detectionEnabled) detectionEnabled = true;
        }
    }

    /**
     * Does nothing when the camera supports no focus areas. The view rectangle becomes one focus
     * area of weight 1000, scaled with integer arithmetic: with a preview 1000 px wide, left 250
     * gives 250*2000/1000-1000 = -500. Two seconds after the auto-focus pass ends, successful or
     * not, the focus mode returns to continuous picture.
     */
    private void focusAt(Rect touchRect) {
        Camera.Parameters params = camera.getParameters();
        if(params != null && params.getMaxNumFocusAreas() == 0){
            return;
        }
        // map view coordinates to the camera's -1000..1000 focus area space
        Rect targetFocusRect = new Rect();
        targetFocusRect.set(
                touchRect.left * 2000 / preview.getWidth() - 1000,
                touchRect.top * 2000 / preview.getHeight() - 1000,
                touchRect.right * 2000 / preview.getWidth() - 1000,
                touchRect.bottom * 2000 / preview.getHeight() - 1000);

        List<Camera.Area> focusList = new ArrayList<>();
        Camera.Area focusArea = new Camera.Area(targetFocusRect, 1000);
        focusList.add(focusArea);
        try {
            if(params != null) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                params.setFocusAreas(focusList);
                camera.setParameters(params);
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Camera.Parameters params = cam.getParameters();
                                if (params != null) {
                                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                    try {
                                        cam.setParameters(params);
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            });
        }
        catch(RuntimeException e){
            e.printStackTrace();
        }
    }

    /**
     * Manual capture. Each non-stable recordCorners advanced historyIndex past the slot it wrote,
     * so adding 2 modulo 3 steps back one. For example, after slot 2 is written the index is 0,
     * and (0+2)%3 = 2 selects that newest slot for onPictureTaken2.
     */
    public void disableDetection() {
        detectionEnabled = false;
        historyIndex = (historyIndex + 2) % 3;
        preview.takePicture(true);
    }

    /**
     * Forwards the new preview size to event-bus subscribers.
     */
    @Override
    public void onPreviewSizeChanged(int width, int height) {
        BaseApplication.getEventBus().post(new CameraPreviewSizeEvent(width, height));
    }

    @Override
    public void onPictureTaken2(String filePath, byte[] imageData, int[] previewSize, boolean error, int rotation) {
        double[] borderToTake = null;
        // Uses the newest recorded slot. If that slot was emptied by a failed detection, no
        // border is passed on.
        if(!error && cornerHistory[historyIndex][0] != null) borderToTake = new double[]{
                cornerHistory[historyIndex][0].x, cornerHistory[historyIndex][0].y,
                cornerHistory[historyIndex][1].x, cornerHistory[historyIndex][1].y,
                cornerHistory[historyIndex][2].x, cornerHistory[historyIndex][2].y,
                cornerHistory[historyIndex][3].x, cornerHistory[historyIndex][3].y};
        int pw = preview != null ? preview.getPreviewWidth() : 0;
        int ph = preview != null ? preview.getPreviewHeight() : 0;
        int cw = container != null ? container.getWidth() : 0;
        int ch = container != null ? container.getHeight() : 0;
        BaseApplication.getEventBus().post(new ImageData(filePath, imageData, borderToTake, previewSize, pw, ph, rotation, cw, ch));
        cornerHistory = new PointF[3][4];
        overlay.clear();
    }

    /**
     * Passes -1 to ValvoNoUtils.openCameraById.
     */
    public void openDefaultCamera(){
        openCamera(-1);
    }

    /**
     * Does nothing while a camera is held, so releaseCamera must run first.
     */
    public void openCamera(int cameraId){
        if(camera == null) {
            camera = ValvoNoUtils.openCameraById(context, cameraId);
            preview = new CameraPreview(context, camera, previewCallback, overlay, filePath);
            setupViews();
        }
    }

    /**
     * Returns 0 without a camera; setZoom uses the result as its upper bound.
     */
    public int getMaxZoom2(){
        if(camera != null && camera.getParameters() != null) {
            return camera.getParameters().getMaxZoom();
        } else
            return 0;
    }

    public FrameLayout getContainer(){
        return container;
    }

    public boolean isOverlayVisible(){
        return overlayVisible;
    }

    public void setZoom(int zoom){
        // Values outside 0..getMaxZoom2() are ignored and leave the zoom unchanged.
        if(camera != null && zoom >= 0 && zoom <= getMaxZoom2()) {
            Camera.Parameters params = camera.getParameters();
            if(params != null){
                params.setZoom(zoom);
                try {
                    camera.setParameters(params);
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Detection is switched off first so previewCallback starts no new task. The callback is
     * removed before release, and camera becomes null so openCamera can open one again.
     */
    public void releaseCamera(){
        if (camera != null) {
            detectionEnabled = false;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Needs the preview to exist, since the path is passed straight on to it.
     */
    public void setFilePath2(String fp){
        filePath = fp;
        preview.setFilePath(filePath);
    }

    /**
     * Codes are 0 auto, 1 on and 2 off; any other code falls back to auto and returns 0. Returns
     * the code applied, and also 0 when there is no camera or when setting the parameters throws.
     */
    public int setFlashMode(int flashMode) {
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (params != null) {
                    switch (flashMode) {
                        case 0:
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            camera.setParameters(params);
                            return 0;
                        case 1:
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            camera.setParameters(params);
                            return 1;
                        case 2:
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(params);
                            return 2;
                        default:
                            params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            camera.setParameters(params);
                            return 0;
                    }
                }
            }
            catch(RuntimeException e){
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Hiding also clears the outline. While hidden, previewCallback starts no detection and
     * onPostExecute ignores results; after showing again, nothing is drawn until the next
     * detection.
     */
    public void setOverlayVisible(boolean isVisible) {
        overlayVisible = isVisible;
        if(overlay != null && !isVisible) overlay.clear();
    }

    /**
     * Enabling takes effect at the next preview frame, which may then start a task.
     */
    public void setDetectionEnabled(boolean isEnabled) {
        detectionEnabled = isEnabled;
        if (!detectionEnabled) {
            // The task's onPostExecute does not run after cancel, so running is reset here.
            if (detectionTask != null && detectionTask.running) {
                detectionTask.cancel(true);
                detectionTask.running = false;
            }
        }
    }


    /**
     * Toggles the stored id between 0 and 1, so the first call opens camera 1. It reopens through
     * openCamera, which needs the old camera released.
     */
    public void switchCamera(){
        if(camera != null)
            releaseCamera();

        if(cameraId == 0)
            cameraId = 1;
        else
            cameraId = 0;

        openCamera(cameraId);
    }




}
