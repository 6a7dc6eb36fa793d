/*
 * Holds a list of OrganizationItem entries and an optional list of ids. LocationMapListFragment
 * passes this class, together with the response text, to SO_DatabaseInsertTask.
 */
package de.almelor.project.android.core.location;

import de.almelor.project.android.core.database.OrganizationItem;

import java.util.List;

public class SO_OrganizationItems {
    private List<OrganizationItem> items;
    private List<Long> ids;

    /**
     * The no-argument constructor leaves both lists null until the setters fill them.
     */
    public SO_OrganizationItems() {
    }

    public List<Long> getIds() {
        return ids;
    }

    public List<OrganizationItem> getItems() {
        return items;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setItems(List<OrganizationItem> items) {
        this.items = items;
    }

    public SO_OrganizationItems(List<OrganizationItem> items) {
        this.items = items;
    }

    public SO_OrganizationItems(List<OrganizationItem> items, List<Long> ids) {
        this.items = items;
        this.ids = ids;
    }
}
