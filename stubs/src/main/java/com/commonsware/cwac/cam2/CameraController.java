/*
 * Stand-in for CWAC cam2 (com.commonsware.cwac.cam2), which is not served; the camera is a device.
 * Only the members the scanner calls.
 */
package com.commonsware.cwac.cam2;

import android.os.ResultReceiver;

import java.io.File;

/**
 * Runs the camera engine for a camera screen.
 */
public class CameraController {

    private final FocusMode focusMode;
    private final ResultReceiver onError;
    private final boolean allowChangeFlashMode;
    private final boolean isVideo;
    private CameraEngine engine;
    private CameraSelectionCriteria criteria;

    public CameraController(FocusMode focusMode, ResultReceiver onError, boolean allowChangeFlashMode, boolean isVideo) {
        this.focusMode = focusMode == null ? FocusMode.CONTINUOUS : focusMode;
        this.onError = onError;
        this.allowChangeFlashMode = allowChangeFlashMode;
        this.isVideo = isVideo;
    }

    public void setEngine(CameraEngine engine, CameraSelectionCriteria criteria) {
        this.engine = engine;
        this.criteria = criteria;
    }

    public CameraEngine getEngine() {
        return engine;
    }

    public void takePicture(File output) {
        engine.takePicture(output);
    }

    /**
     * Closes the camera; the screen hears it as a {@link ControllerDestroyedEvent}.
     */
    public void destroy() {
        if (engine != null) {
            engine.close();
            engine.getBus().post(new ControllerDestroyedEvent(this));
        }
    }

    public static class NoSuchCameraEvent {
    }

    public static class ControllerDestroyedEvent {
        private final CameraController controller;

        public ControllerDestroyedEvent(CameraController controller) {
            this.controller = controller;
        }

        public CameraController getDestroyedController() {
            return controller;
        }
    }
}
