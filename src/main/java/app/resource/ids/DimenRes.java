/*
 * Copies three dimension ids from the generated app.R into constants of the same names, each
 * holding the same int value as its R field.
 */
package app.resource.ids;

/**
 * Dimension resources of the navigation drawer and dashboard.
 */
public final class DimenRes {
    public static final int default_navigation_dashboard_col_padding = app.R.dimen.default_navigation_dashboard_col_padding;
    public static final int default_navigation_dashboard_row_padding = app.R.dimen.default_navigation_dashboard_row_padding;
    public static final int default_navigation_drawer_width = app.R.dimen.default_navigation_drawer_width;
}
