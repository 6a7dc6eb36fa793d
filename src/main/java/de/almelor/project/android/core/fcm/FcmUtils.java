/*
 * Helpers for push messages. Two recursive walkers resolve a list of id strings against a tree of
 * navigation items or session-event items. A third helper stores the messaging registration token
 * with the app version code in the app preferences. The walkers consume the caller's id list in
 * place, so the result shows which ids matched and which remain.
 */
package de.almelor.project.android.core.fcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SessionEventItem;

import app.base.BaseApplication;
import app.base.prefs.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

public class FcmUtils {

    /**
     * Compares the first remaining id with each child's id as a decimal string. On a match it
     * appends the child and removes the id from the caller's list. If the child has a child list,
     * it recurses into that list and returns the result. After a leaf match the scan continues
     * over the siblings only while ids remain. Example: ids [3, 7], where item 3 has children [9],
     * give items [3] and remaining [7].
     */
    public static NavigationPath findNavigationPath(List<String> remainingNavigationIds, List<NavigationItem> children, List<NavigationItem> foundNavigationItems) {
        if(children != null && remainingNavigationIds != null) {
            if(remainingNavigationIds.size() > 0) {
                for(NavigationItem child : children) {
                    if(child != null) {
                        if(remainingNavigationIds.get(0).equals(Long.toString(child.getId()))) {
                            if(foundNavigationItems == null) {
                                foundNavigationItems = new ArrayList<>();
                            }
                            foundNavigationItems.add(child);
                            remainingNavigationIds.remove(0);
                            if(child.getItems() != null) {
                                return findNavigationPath(remainingNavigationIds, child.getItems(), foundNavigationItems);
                            }
                            if(remainingNavigationIds.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return new NavigationPath(foundNavigationItems, remainingNavigationIds);
    }

    /**
     * Same walk for session events, but it keeps only the deepest match. A child with a child list
     * is passed down as the found item, and a leaf is stored before the scan goes on. With no
     * match, the passed item is returned unchanged.
     */
    public static SessionEventPath findSessionEventPath(List<String> remainingNavigationIds, List<SessionEventItem> children, SessionEventItem foundSessionEventItem) {
        if(children != null && remainingNavigationIds != null) {
            if(remainingNavigationIds.size() > 0) {
                for(SessionEventItem child : children) {
                    if(child != null) {
                        if(remainingNavigationIds.get(0).equals(Long.toString(child.getId()))) {
                            remainingNavigationIds.remove(0);
                            if(child.getItems() != null) {
                                return findSessionEventPath(remainingNavigationIds, child.getItems(), child);
                            }
                            foundSessionEventItem = child;
                            if(remainingNavigationIds.isEmpty()) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return new SessionEventPath(foundSessionEventItem, remainingNavigationIds);
    }

    /**
     * Failing to find the app's own package is treated as fatal and rethrown as an unchecked
     * exception.
     */
    private static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Overwrites any earlier token on each call. The token and the current version code are
     * written in a single editor commit.
     */
    public static void storeRegistrationId(Context context, String regId) {
        Log.d(FcmUtils.class.getSimpleName(), "storeRegistrationId() called with: context = [" + context + "]");
        ServiceCallback sharedPreferences = BaseApplication.getPrefs();
        int appVersion = getAppVersionCode(context);
        ServiceCallback.PreferencesEditor editor = sharedPreferences.edit();
        editor.putString("so_registration_id", regId);
        editor.putInt("so_appVersion", appVersion);
        editor.commit();
    }
}
