package app.menu.model;

/**
 * Main menu of the dashboard navigation host (navigation type 2), stored as the primary loader.
 */
public class DashboardConfig extends NavigationNode {
}
