/*
 * Supplies the app-specific answers that BaseApplication asks for: identity strings and flags read
 * from the app's resources, password login without social login, and a network permission check.
 * Firebase is set up before the base start-up runs. Crash reporting does nothing, and navigation
 * adds no screens of its own: bundles pass through unchanged and no fragment is made.
 */
package de.almelor.project.android.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;

import de.almelor.project.android.R;
import de.almelor.project.android.core.navigation.NavigationItemEntry;

/**
 * The app's Application: the values of its identity come from its own resources; navigation types
 * from 1000 up are the app's own screens, of which it has none.
 */
public class CoreApplication extends BaseApplication {

    /**
     * Firebase starts from the options in the app's resources before BaseApplication asks it for
     * the messaging token.
     */
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    @Override
    protected boolean shouldInitHelper() {
        return true;
    }

    @Override
    protected boolean hasNetworkPermission() {
        // True only when the network-state permission is granted to this process or to the calling
        // one.
        return checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The app reports no crashes.
     */
    @Override
    protected void initCrashReporting(Context context) {
    }

    @Override
    public Drawable getNotificationIcon() {
        // Notifications use the app's own launcher icon, loaded from its application info.
        return getApplicationInfo().loadIcon(getPackageManager());
    }

    @Override
    protected boolean isMobileAllowed() {
        // Mobile data is allowed exactly when the inherited wifi-only setting is off.
        return !isWifiOnly();
    }

    @Override
    public boolean supportsPasswordLogin() {
        return true;
    }

    @Override
    public boolean supportsSocialLogin() {
        return false;
    }

    @Override
    public Bundle buildNavigationBundle(NavigationItemEntry entry, Bundle parent) {
        // No extras are added, so the parent bundle is returned as it is.
        return parent;
    }

    @Override
    public Fragment createNavigationFragment(NavigationItemEntry nd) {
        // Returns null for every entry, since the app has no screens of its own to build.
        return null;
    }

    @Override
    protected String loadAppId() {
        // Each identity value below is read from resources on every call; nothing here caches it.
        return getString(R.string.STR_AppIdentifier);
    }

    @Override
    protected String loadAppSecret() {
        return getString(R.string.core_app_secret);
    }

    @Override
    public String loadBrandName() {
        return getString(R.string.core_brand_name);
    }

    @Override
    protected String loadAppName() {
        return getString(R.string.app_name);
    }

    @Override
    protected String loadClientKey() {
        return getString(R.string.core_client_key);
    }

    @Override
    protected boolean loadTwoFactorAuthFlag() {
        // Both flags come from bool resources, so they can differ per resource configuration.
        return getResources().getBoolean(R.bool.core_two_factor_auth);
    }

    @Override
    public boolean loadAllowGuestLogin() {
        return getResources().getBoolean(R.bool.core_allow_guest_login);
    }
}
