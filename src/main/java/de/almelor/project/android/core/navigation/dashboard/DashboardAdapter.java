package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.view.View;

import app.dashboard.adapter.DashboardItem;

import java.util.List;

public class DashboardAdapter extends app.dashboard.adapter.DashboardAdapter {
    /**
     * The arguments are passed on unchanged to the base adapter.
     */
    public DashboardAdapter(Context context, List<? extends DashboardItem> list, int columnCount, String listTitle) {
        super(context, list, columnCount, listTitle);
    }

    @Override
    protected app.dashboard.adapter.DashboardViewHolder createViewHolder(View view) {
        return new DashboardViewHolder(view);
    }
}
