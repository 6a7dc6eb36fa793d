/*
 * Marks section entries; adds nothing beyond DashboardElement's id and title.
 */
package app.dashboard.adapter;

public interface DashboardSectionItem extends DashboardElement {

}
