/*
 * Carries two lists, NavigationItem2 items and String names, as given; nothing ties their lengths
 * together. The package-private fields are reachable directly from same-package code.
 */
package de.almelor.project.android.core.event;

import java.util.List;

public class ItemList {

    List<app.base.navigation.NavigationItem2> items;
    List<String> names;

    public ItemList(List<app.base.navigation.NavigationItem2> items, List<String> names) {
        this.items = items;
        this.names = names;
    }

    public List<String> getNames() {
        return names;
    }

    public List<app.base.navigation.NavigationItem2> getItems() {
        return items;
    }
}
