package de.almelor.project.android.core.navigation.dashboard;

import android.view.View;


/**
 * Adds nothing to the base dashboard holder; it exists so the adapter has its own holder type.
 */
public class DashboardViewHolder extends app.dashboard.adapter.DashboardViewHolder {
    public DashboardViewHolder(final View view) {
        super(view);
    }
}
