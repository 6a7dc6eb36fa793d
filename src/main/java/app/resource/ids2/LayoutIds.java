/*
 * Mirrors six layout ids of the generated app.R under the same names; the related-pim and
 * assigned-media drawers each have an item row id and a section row id.
 */
package app.resource.ids2;

public final class LayoutIds {
    public static final int fragment_pimwatchlist = app.R.layout.fragment_pimwatchlist;
    public static final int layout_related_pim_drawer_scrollview = app.R.layout.layout_related_pim_drawer_scrollview;
    public static final int row_assigned_media_drawer_item = app.R.layout.row_assigned_media_drawer_item;
    public static final int row_assigned_media_drawer_section = app.R.layout.row_assigned_media_drawer_section;
    public static final int row_related_pim_drawer_item = app.R.layout.row_related_pim_drawer_item;
    public static final int row_related_pim_drawer_section = app.R.layout.row_related_pim_drawer_section;
}
