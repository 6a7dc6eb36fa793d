package org.opencv.android;

/**
 * Stands in for org.opencv.android.OpenCVLoader of the OpenCV Android SDK: loads the native library
 * that the desktop OpenCV jar (org.openpnp:opencv) carries for this machine.
 */
public class OpenCVLoader {

    public static boolean initDebug() {
        nu.pattern.OpenCV.loadLocally();
        return true;
    }
}
