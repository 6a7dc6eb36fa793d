package app.menu.model;

import app.base.navigation.NavigationItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The main menu a navigation host shows: its menu items, its favorite (action) items and the layout
 * resource of the host (depth). StartupHelper fills one per start and stores it as the primary
 * (dashboard), secondary (plain screen) or tertiary (drawer) loader.
 */
public abstract class NavigationNode {

    private ArrayList<NavigationItem2> menuItems;
    private ArrayList<NavigationItem2> favoriteItems;
    private int depth;

    public ArrayList<NavigationItem2> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<? extends NavigationItem2> menuItems) {
        // A copy is stored; null stays null, so getMenuItems may return null.
        this.menuItems = menuItems != null ? new ArrayList<NavigationItem2>(menuItems) : null;
    }

    /**
     * Returns the stored list itself, and null if none was set.
     */
    public ArrayList<NavigationItem2> getFavoriteItems() {
        return favoriteItems;
    }

    public void setFavoriteItems(List<? extends NavigationItem2> favoriteItems) {
        // A copy is stored; null stays null.
        this.favoriteItems = favoriteItems != null ? new ArrayList<NavigationItem2>(favoriteItems) : null;
    }

    /**
     * The layout resource id of the host activity.
     */
    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
