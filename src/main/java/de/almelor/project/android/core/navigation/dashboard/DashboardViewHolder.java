/*
 * View holder that adds nothing to AddItemViewHolder and only hands the view to the base
 * constructor.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.view.View;

import app.dashboard.adapter.AddItemViewHolder;

public class DashboardViewHolder extends AddItemViewHolder {
    public DashboardViewHolder(final View view) {
        super(view);
    }
}
