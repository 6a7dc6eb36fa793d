/*
 * Pairs a form content item with a time in epoch seconds and a header id, both read by
 * ReportListAdapter.
 */
package de.almelor.project.android.core.reportlist;

import de.almelor.project.android.core.database.FormContentItem;

/**
 * There is no equals override, so list lookups compare instances.
 */
public class ReportListItem
{
    long time;
    long itemId;

    FormContentItem formContentItem;

    public ReportListItem(final FormContentItem formContentItem, final long time, final long itemId)
    {
        this.formContentItem = formContentItem;
        this.time = time;
        this.itemId = itemId;
    }

    public FormContentItem getFormContentItem()
    {
        return formContentItem;
    }

    public long getItemId() { return itemId; }

    public long getTime()
    {
        return time;
    }
}
