/*
 * Stand-in for CWAC cam2 (com.commonsware.cwac.cam2), which is not served; the camera is a device.
 * Only the members the scanner calls.
 */
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The camera: takes a picture into a file and posts it as a {@link PictureTakenEvent}. There is no camera device
 * here; the picture is the one handed in with {@link #setPicture(byte[])} (a JPEG), else a plain grey frame.
 */
public class CameraEngine {

    public enum ID {
        CLASSIC, CAMERA2
    }

    private static byte[] picture;

    private EventBus bus = EventBus.getDefault();
    private boolean debug;
    private File debugSavePreviewFile;
    private List<FlashMode> preferredFlashModes;

    /**
     * This stub ignores context and forcedId and always builds the same engine, while cam2 chooses
     * a classic or a Camera2 engine from forcedId and the API level.
     */
    public static CameraEngine buildInstance(Context context, ID forcedId) {
        return new CameraEngine();
    }

    /**
     * The JPEG the camera sees from now on.
     */
    public static void setPicture(byte[] jpeg) {
        picture = jpeg;
    }

    public EventBus getBus() {
        return bus;
    }

    public void setBus(EventBus bus) {
        this.bus = bus;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDebugSavePreviewFile(File file) {
        this.debugSavePreviewFile = file;
    }

    public void setPreferredFlashModes(List<FlashMode> flashModes) {
        this.preferredFlashModes = flashModes;
    }

    /**
     * Takes a picture into the file.
     */
    public void takePicture(File output) {
        byte[] jpeg = picture;
        if (jpeg == null) {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg = out.toByteArray();
        }
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(jpeg);
        } catch (IOException e) {
            bus.post(new DeepImpactEvent(e));
            return;
        }
        bus.post(new PictureTakenEvent(output));
    }

    public void close() {
        bus.post(new ClosedEvent());
    }

    public static class PictureTakenEvent {
        private final File file;

        public PictureTakenEvent(File file) {
            this.file = file;
        }

        public File getFile() {
            return file;
        }
    }

    public static class ClosedEvent {
    }

    /**
     * An error the camera could not handle.
     */
    public static class DeepImpactEvent {
        private final Throwable exception;

        public DeepImpactEvent(Throwable exception) {
            this.exception = exception;
        }

        public Throwable getException() {
            return exception;
        }
    }
}
