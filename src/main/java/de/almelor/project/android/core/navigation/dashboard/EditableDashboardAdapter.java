/*
 * Dashboard adapter that saves reordering to the greenDAO database and computes the extra count
 * its base class asks for. A move swaps the sort ids of the two DashboardItemAssignment rows
 * linking this dashboard to the moved items. An order change is published as a Label on the event
 * bus, and view holders receive the group title. The extra count is one while the database holds
 * more content items than the list shows, and zero when counts are hidden.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.view.View;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DashboardItemAssignment;
import de.almelor.project.android.core.database.DashboardItemAssignmentDao;

import app.base.BaseApplication;
import app.dashboard.adapter.DashboardAdapter;
import app.dashboard.adapter.DashboardViewHolder;
import app.dashboard.adapter.DashboardItem;
import app.ui.model.data.Label;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class EditableDashboardAdapter extends DashboardAdapter {
    private String groupTitle;
    /**
     * When true, computeExtraCount returns 0 without querying the database.
     */
    private boolean hideCounts = false;

    public EditableDashboardAdapter(Context context, List<? extends DashboardItem> list, long dashboardId, int columnCount, String listTitle, String groupTitle, boolean hideCounts, int offset) {
        super(context, list, dashboardId, columnCount, listTitle, offset);
        this.groupTitle = groupTitle;
        this.hideCounts = hideCounts;
    }

    @Override
    protected void onOrderChanged(String label) {
        BaseApplication.getEventBus().post(new Label(label));
    }

    /**
     * Example: with 10 stored content items and itemCount 8 the difference is 2, giving 1; with
     * itemCount 10 or more it gives 0. A null DAO keeps the default of 1.
     */
    @Override
    protected int computeExtraCount(int itemCount) {
        int extraCount = 1;
        if (this.hideCounts) {
            return 0;
        }
        AbstractDao dashboardContentItemDao = CoreApplication.getDaoSession().getDashboardContentItemDao();
        if (dashboardContentItemDao != null) {
            if (dashboardContentItemDao.count() - itemCount <= 0) {
                extraCount = 0;
            }
        }
        return extraCount;
    }

    @Override
    protected DashboardViewHolder createViewHolder(View view) {
        return new TitledDashboardViewHolder(view, this.groupTitle);
    }

    /**
     * The swap runs at once on the calling thread. It reads the ids of the items currently at
     * fromPosition and toPosition in items. Example: sort ids 3 and 5 become 5 and 3.
     */
    @Override
    protected void onItemMoved(final int fromPosition, final int toPosition) {
        new Runnable() {
            @Override
            public void run() {
                // With dashboardId -1 nothing is saved.
                if (EditableDashboardAdapter.this.dashboardId != -1) {
                    DaoSession daoSession = CoreApplication.getDaoSession();
                    if (daoSession != null) {
                        AbstractDao dashboardItemAssignmentDao = daoSession.getDashboardItemAssignmentDao();
                        try {
                            QueryBuilder queryBuilder = dashboardItemAssignmentDao.queryBuilder();
                            queryBuilder.where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(EditableDashboardAdapter.this.dashboardId), DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(((DashboardItem) EditableDashboardAdapter.this.items.get(fromPosition)).getId()));
                            // unique returns the single match or null, and throws DaoException
                            // when more than one row matches; that exception ends the swap with
                            // nothing written.
                            DashboardItemAssignment dashboardItemAssignment = (DashboardItemAssignment) queryBuilder.build().unique();
                            queryBuilder = dashboardItemAssignmentDao.queryBuilder();
                            queryBuilder.where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(EditableDashboardAdapter.this.dashboardId), DashboardItemAssignmentDao.Properties.Dashboardcontentitemitemid.eq(((DashboardItem) EditableDashboardAdapter.this.items.get(toPosition)).getId()));
                            DashboardItemAssignment dashboardItemAssignment2 = (DashboardItemAssignment) queryBuilder.build().unique();
                            // Swap the sort positions of both assignments
                            int intValue = dashboardItemAssignment.getSortid();
                            dashboardItemAssignment.setSortid(dashboardItemAssignment2.getSortid());
                            dashboardItemAssignment2.setSortid(intValue);
                            // insertOrReplace writes each row back under its existing key, so the
                            // swap replaces the two rows rather than adding new ones.
                            dashboardItemAssignmentDao.insertOrReplace(dashboardItemAssignment);
                            dashboardItemAssignmentDao.insertOrReplace(dashboardItemAssignment2);
                        } catch (DaoException e) {
                        }
                    }
                }
            }
        }.run();
    }
}
