/*
 * Checks Android runtime permissions and, when one is missing, optionally asks the system for it.
 * Each check method has two shorter overloads that default to requesting and to a built-in
 * rationale string id. A check returns true only when the permission is already granted; otherwise
 * it may start an asynchronous request and returns false, and the user's answer arrives later in
 * the activity's permission-result callback under the request code used here (1 storage, 3 camera,
 * 4 location, 6 contacts). Rationale text is shown as a long Toast when the system says an
 * explanation is due.
 */
package de.almelor.project.android.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.resources4.StringIds;

public class PermissionHelper {
    /**
     * Static, so one value is shared by every caller in the process; read and written through
     * getTag and setTag.
     */
    public static Object    tag;
    /**
     * Likewise a single process-wide value, read and written through getPath and setPath.
     */
    public static String path;

    public static boolean checkCameraPermission(Activity activity) {
        return checkCameraPermission(activity, true);
    }

    public static boolean checkCameraPermission(Activity activity, boolean requestPermission) {
        return checkCameraPermission(activity, requestPermission, StringIds.STR_CameraPermissionNeeded);
    }

    /**
     * Both CAMERA and READ_EXTERNAL_STORAGE must be granted for true. If either is missing and
     * requestPermission is set, only the missing ones are requested; for example, camera granted
     * but storage denied asks for storage alone. Below Jelly Bean the method returns true without
     * checking.
     */
    public static boolean checkCameraPermission(Activity activity, boolean requestPermission, int stringId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int hasSDPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED && hasSDPermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                if (requestPermission)
                    requestCameraPermission(activity, hasCameraPermission != PackageManager.PERMISSION_GRANTED, hasSDPermission != PackageManager.PERMISSION_GRANTED, stringId);
                return false;
            }
        }

        return true;
    }

    public static boolean checkLocationPermission(Activity activity) {
        return checkLocationPermission(activity, true);
    }

    public static boolean checkLocationPermission(Activity activity, boolean requestPermission) {
        return checkLocationPermission(activity, requestPermission, StringIds.STR_LocationPermissionNeeded);
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, and there is no SDK guard here as there is in the
     * camera and storage checks.
     */
    public static boolean checkLocationPermission(Activity activity, boolean requestPermission, int stringId) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true;
        else {
            if (requestPermission)
                requestLocationPermission(activity, stringId);
            return false;
        }
    }

    public static boolean checkContactsPermission(Activity activity) {
        return checkContactsPermission(activity, true);
    }

    public static boolean checkContactsPermission(Activity activity, boolean requestPermission) {
        return checkContactsPermission(activity, requestPermission, StringIds.STR_ReadContactsPermissionNeeded);
    }

    /**
     * Same grant-or-request pattern as the location check, applied to READ_CONTACTS.
     */
    public static boolean checkContactsPermission(Activity activity, boolean requestPermission, int stringId) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            return true;
        else {
            if (requestPermission)
                requestContactsPermission(activity, stringId);
            return false;
        }
    }

    public static boolean checkStoragePermission(Activity activity) {
        return checkStoragePermission(activity, true);
    }

    public static boolean checkStoragePermission(Activity activity, boolean requestPermission) {
        return checkStoragePermission(activity, requestPermission, StringIds.STR_ExternalStoragePermissionNeeded);
    }

    /**
     * Checks READ_EXTERNAL_STORAGE only; false means a request may now be pending, not that access
     * was refused.
     */
    public static boolean checkStoragePermission(Activity activity, boolean requestPermission, int stringId) {
        // make sure the device version is JellyBean or above to request for storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                return true;
            else {
                if (requestPermission)
                    requestStoragePermission(activity, stringId);
                return false;
            }
        }
        return true;
    }

    /**
     * When a rationale is due, the Toast is shown before the request goes out; both branches issue
     * the same request with code 4.
     */
    private static void requestLocationPermission(final Activity activity, final int stringId) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // the toast must be shown on the UI thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
            } else {
                // From a worker thread the Toast is posted to the activity's UI thread, and
                // requestPermissions follows immediately without waiting for it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
                    }
                });
            }
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 4);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 4);
        }
    }

    private static void requestContactsPermission(Activity activity, final int stringId) {
        // This Toast is made directly on the calling thread, unlike the location variant.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
            // making a toast to give the instruction for requesting permission
            Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();

            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_CONTACTS }, 6);
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_CONTACTS }, 6);
        }
    }

    /**
     * Public so callers can trigger the storage request directly; the answer arrives with request
     * code 1 whether or not the rationale Toast was shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void requestStoragePermission(final Activity activity, final int stringId) {
        // check if the user has refused for storage permission request before
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // text description of the reason why the permission is need
            Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void requestCameraPermission(final Activity activity, boolean requestCamera, boolean requestStorage, int stringId) {
        // The rationale Toast appears only when the system wants an explanation for both
        // permissions, not for just one of them.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, stringId, Toast.LENGTH_LONG).show();
        }
        // The flags choose what to ask for under request code 3; when camera is not flagged the
        // else branch asks for storage, which from checkCameraPermission means storage is the
        // missing one.
        if (requestCamera && requestStorage)
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE }, 3);
        else if (requestCamera) {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, 3);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 3);
        }
    }

    public static Object getTag() {
        return tag;
    }

    public static void setTag(Object tag) {
        PermissionHelper.tag = tag;
    }

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        PermissionHelper.path = path;
    }
}
