/*
 * Pairs the navigation items matched by FcmUtils.findNavigationPath, in root-to-leaf order, with
 * the ids left unmatched. Both lists are stored as passed, and the item list may be null.
 */
package de.almelor.project.android.core.fcm;

import de.almelor.project.android.core.database.NavigationItem;

import java.util.List;

public class NavigationPath {
    List<NavigationItem> navigationItems;
    List<String> remainingIds;

    public NavigationPath(List<NavigationItem> navigationItems, List<String> remainingIds) {
        this.navigationItems = navigationItems;
        this.remainingIds = remainingIds;
    }

    public List<NavigationItem> getNavigationItems() {
        return navigationItems;
    }

    public List<String> getRemainingIds() {
        return remainingIds;
    }
}
