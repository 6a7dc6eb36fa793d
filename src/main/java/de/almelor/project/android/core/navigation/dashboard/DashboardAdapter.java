/*
 * Adapter that passes its items, column count and list title unchanged to AddItemAdapter. It
 * differs only in returning a DashboardViewHolder from the createViewHolder hook for each view it
 * is given.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.view.View;

import app.dashboard.adapter.AddItemAdapter;
import app.dashboard.adapter.AddItemViewHolder;
import app.dashboard.adapter.DashboardItem;

import java.util.List;

public class DashboardAdapter extends AddItemAdapter {
    public DashboardAdapter(Context context, List<? extends DashboardItem> list, int columnCount, String listTitle) {
        super(context, list, columnCount, listTitle);
    }

    @Override
    protected AddItemViewHolder createViewHolder(View view) {
        return new DashboardViewHolder(view);
    }
}
