/*
 * View holder that supplies the group title given by its adapter as the title color string. It
 * returns null when that title is null or empty, so the base class then gets no value.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.view.View;

import app.dashboard.adapter.DashboardViewHolder;

public class TitledDashboardViewHolder extends DashboardViewHolder {
    private String headerTitle;

    public TitledDashboardViewHolder(final View view, String headerTitle) {
        super(view);
        this.headerTitle = headerTitle;
    }

    @Override
    protected String getTitleColor() {
        if (this.headerTitle == null || this.headerTitle.isEmpty()) {
            return null;
        }
        return this.headerTitle;
    }
}
