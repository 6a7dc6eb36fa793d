/*
 * Stand-in for CWAC cam2 (com.commonsware.cwac.cam2), which is not served; the camera is a device.
 * Only the members the scanner calls.
 */
package com.commonsware.cwac.cam2.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * Throws when the device has no camera, or when failIfNoPermissions and the camera permission is missing.
     */
    public static void validateEnvironment(Context context, boolean failIfNoPermissions) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            throw new IllegalStateException("App is running on device that lacks a camera");
        }
        if (failIfNoPermissions && context.checkCallingOrSelfPermission(android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException("We lack the necessary permissions!");
        }
    }
}
