/*
 * Shows a camera preview on this surface and takes pictures from it. When the surface is created,
 * configureCamera picks the largest picture size with height/width between 0.7 and 0.8, then the
 * preview size whose aspect comes closest, scales the view to the parent and reports that size to
 * the listener; display orientation, preview callback and preview are then set and readyToCapture
 * is raised. takePicture runs only while readyToCapture is true and lowers it until
 * pictureCallback has handed the data to the listener and restarted the preview. The camera is
 * supplied by the caller and is never opened here.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseApplication;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private DocumentLiveController.FrameOverlayView processor;

    /**
     * Defaults kept when no picture size falls in the 0.7 to 0.8 ratio range, since
     * configureCamera then changes nothing.
     */
    private int previewWidth = 480;
    private int previewHeight = 640;
    /**
     * After configuration these hold the chosen preview size turned to the screen: in portrait the
     * width takes the size's height.
     */
    private int pictureWidth = 240;
    private int pictureHeight = 320;

    private String filePath;

    /**
     * Guards takePicture so no capture starts before the preview runs or while a previous picture
     * callback is pending.
     */
    private boolean readyToCapture = false;
    private boolean shutterEnabled = false;

    /**
     * Configuration waits for surfaceCreated; the constructor only stores its arguments and
     * registers for surface events.
     */
    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, DocumentLiveController.FrameOverlayView processor, String filePath) {
        super(context);

        this.previewCallback = previewCallback;
        this.camera = camera;
        this.processor = processor;
        this.filePath = filePath;

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // Surfaces before API 11 need the push-buffer type for a camera preview.
        if (Build.VERSION.SDK_INT < 11) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void configureCamera() {
        // Rotations 90 and 270 count as landscape; on a tablet the result is inverted.
        boolean landscapeMode = false;

        // landscape mode detection
        if (getContext() != null && getContext() instanceof Activity && (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90 || ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270)) {
            landscapeMode = true;
        }

        if (BaseApplication.isTablet()) {
            landscapeMode = !landscapeMode;
        }

        Camera.Parameters parameters = camera.getParameters();

        List<Camera.Size> psize = parameters.getSupportedPreviewSizes();
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();

        // Parent size, which bounds the scaled preview below.
        final int h = ((View) getParent()).getHeight();
        final int w = ((View) getParent()).getWidth();

        Camera.Size size = null;
        double maxSize = 0;

        // Keeps the largest-area size whose height/width ratio lies in 0.7..0.8. Example:
        // 4000x3000 (0.75) wins, 4000x2250 (0.5625) is skipped.
        for (Camera.Size sz : sizeList) {
            double ratio = 1.0 * sz.height / sz.width;
            int area = sz.height * sz.width;
            if (area <= maxSize) {
                continue;
            }
            if (ratio < 0.7 || ratio > 0.8) {
                continue;
            }
            maxSize = area;
            size = sz;
        }

        if (size != null) {
            parameters.setPictureSize(size.width, size.height);
            double bigAspect;
            if (landscapeMode) {
                bigAspect = size.width * 1.0 / size.height;
            } else {
                bigAspect = size.height * 1.0 / size.width;
            }
            // size is reused from here on, so after the loop it names the preview size, not the
            // picture size already set.
            double mindiff = Double.MAX_VALUE;

            // get the smallest difference
            for (Camera.Size sz : psize) {
                double smallAspect;
                if (landscapeMode) {
                    smallAspect = sz.width * 1.0 / sz.height;
                } else {
                    smallAspect = sz.height * 1.0 / sz.width;
                }
                double diff = smallAspect - bigAspect;
                // Example in portrait with a 4000x3000 picture (bigAspect 0.75): 1280x720 differs
                // by 0.1875, 640x480 by 0, so 640x480 is chosen; ties keep the earlier size.
                if (Math.abs(diff) < mindiff) {
                    mindiff = Math.abs(diff);
                    size = sz;
                }
            }

            if (landscapeMode) {
                pictureWidth = size.width;
                pictureHeight = size.height;
            } else {
                pictureWidth = size.height;
                pictureHeight = size.width;
            }

            parameters.setZoom(0);

            // Scale factor from the long side of the preview to the matching parent side. Example
            // in portrait: pictureHeight 640 and parent height 1280 give 0.5, so the view becomes
            // 960x1280.
            int max = (landscapeMode) ? pictureWidth : pictureHeight;
            int min = (landscapeMode) ? w : h;
            double bigRatio = max * 1.0 / min;
            double ratio = bigRatio;

            int result = (ratio < bigRatio) ? -1 : ((ratio == bigRatio) ? 0 : 1); // compare
            previewWidth = (int) (pictureWidth / bigRatio); // calculate preview values
            previewHeight = (int) (pictureHeight / bigRatio);

            parameters.setPreviewFormat(ImageFormat.NV21);

            // Both branches pass size.width and size.height in the camera's own order.
            if (landscapeMode) {
                parameters.setPreviewSize(pictureWidth, pictureHeight);
            } else {
                parameters.setPreviewSize(pictureHeight, pictureWidth);
            }

            // The listener hears the scaled view size before the parameters are applied.
            if (listener != null) {
                listener.onPreviewSizeChanged(previewWidth, previewHeight);
            }

            // Applied before the focus attempt, so a rejected focus mode cannot discard the size
            // settings.
            camera.setParameters(parameters);

            // set autofocus
            try {
                // Continuous focus goes in a separate setParameters call; a device that rejects it
                // throws a RuntimeException, which is only printed.
                Camera.Parameters focusParameters = camera.getParameters();
                focusParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(focusParameters);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Start to take a picture
     *
     * @param enableShutter Enable shutter callback
     */
    public void takePicture(boolean enableShutter) {
        // The flag is also reported to the listener as autoCapture.
        shutterEnabled = enableShutter;
        if (readyToCapture) {
            try {
                // Cleared before the call so repeated requests are ignored; restored if the camera
                // throws so capture stays possible.
                readyToCapture = false;
                camera.takePicture((enableShutter) ? shutterCallback : null, null, pictureCallback);
            } catch (RuntimeException ex) {
                readyToCapture = true;
                ex.printStackTrace();
            }
        }
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    protected CaptureListener listener;

    /**
     * A null listener is ignored, so a listener once set cannot be cleared here.
     */
    public void setListener(CaptureListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    public interface CaptureListener {
        void onPictureTaken2(String fileName, byte[] data, int[] pictureSizes, boolean autoCapture, int orientation);

        void onPreviewSizeChanged(int width, int height);
    }

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            //NOOP
        }
    };

    /**
     * Runs after capture: works out the image rotation, passes file path, data, size, shutter flag
     * and rotation to the listener, then re-arms capture and restarts the preview, which the
     * camera stops after taking a picture.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // Maps display rotation to the image rotation: 0 gives 90, 90 gives 0, 180
            // gives 270, 270 gives 180.
            int orientation = 90;

            switch (getContext() != null && getContext() instanceof Activity ? ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0) {
                case Surface.ROTATION_90:
                    orientation = 0;
                    break;
                case Surface.ROTATION_180:
                    orientation = 270;
                    break;
                case Surface.ROTATION_270:
                    orientation = 180;
                    break;
            }

            // On tablets the rotation is reduced by 90, with 0 wrapping to 270.
            if (BaseApplication.isTablet()) {
                orientation -= 90;
                if (orientation < 0) {
                    orientation = 270;
                }
            }

            listener.onPictureTaken2(filePath, data, new int[]{pictureWidth, pictureHeight}, shutterEnabled, orientation);
            readyToCapture = true;
            camera.startPreview();
        }
    };

    /**
     * The camera is configured before the view is resized, and the preview display and callback
     * are attached before startPreview; readyToCapture is raised only once the preview runs.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            configureCamera();

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = previewHeight;
            params.width = previewWidth;
            setLayoutParams(params);
            // The overlay gets both the on-screen size and the camera frame size.
            processor.setLayoutSize(previewWidth, previewHeight);
            processor.setPreviewSize(pictureWidth, pictureHeight);

            int orientation = 90;
            switch (getContext() != null && getContext() instanceof Activity ? ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0) {
                case Surface.ROTATION_0:
                    orientation = 90;
                    break;
                case Surface.ROTATION_90:
                    orientation = 0;
                    break;
                case Surface.ROTATION_180:
                    orientation = 270;
                    break;
                case Surface.ROTATION_270:
                    orientation = 180;
                    break;
            }

            // Example: a tablet at ROTATION_90 gets 0 - 90 = -90, wrapped to 270.
            if (BaseApplication.isTablet()) {
                orientation -= 90;
                if (orientation < 0) {
                    orientation = 270;
                }
            }

            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            readyToCapture = true;
        } catch (IOException ex) {
            // Only IOException is caught here; readyToCapture then stays as it was.
            Log.e("CameraPreview", "Error in creating Surface: " + ex.getLocalizedMessage(), ex);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        //NOOP
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //NOOP
    }
}
