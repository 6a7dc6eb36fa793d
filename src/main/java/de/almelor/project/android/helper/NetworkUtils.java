/*
 * Most checks end in getNetworkState, which asks ConnectivityManager for the active network and
 * turns it into a type code. The many forwarding names give identical answers to
 * isNetworkAvailable or isOnMobileData. isWifiEnabled asks WifiManager instead, and
 * hasStoragePermission only checks a permission.
 */
package de.almelor.project.android.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import app.base.BaseApplication;

/**
 * Connection checks. A network state is the ConnectivityManager type of the active network
 * (TYPE_MOBILE, TYPE_WIFI, ...) or -1 when there is none. The checks without a context use the
 * application context.
 */
public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields null, which getNetworkState treats as no network.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static int getNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected, such as one still connecting, also counts as
        // none and gives -1.
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    public static boolean isMobile(int networkState) {
        return networkState == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Only mobile data passes; TYPE_WIFI and -1 both give false.
     */
    public static boolean isNetworkTypeAllowed(int networkState) {
        return isMobile(networkState);
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkState(context) != -1;
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnMobileData(Context context) {
        return isMobile(getNetworkState(context));
    }

    public static boolean isMobileConnected(Context context) {
        return isOnMobileData(context);
    }

    public static boolean isMobileDataActive(Context context) {
        return isOnMobileData(context);
    }

    public static boolean isActive() {
        return isNetworkAvailable(BaseApplication.getAppContext());
    }

    public static boolean isWifiConnected() {
        // True only when wifi is the active connected network. isWifiEnabled, by contrast, reports
        // whether the wifi radio is on, even while another network is active.
        return getNetworkState(BaseApplication.getAppContext()) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiEnabled() {
        WifiManager manager = (WifiManager) BaseApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }

    public static boolean hasStoragePermission(Context context) {
        // Any result other than PERMISSION_GRANTED gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
