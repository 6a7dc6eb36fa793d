/*
 * Cursor adapter for the watchlist rows whose checkVisible flag picks the data source: saved
 * watchlists when it is true and live watchlist items when it is false.
 */
package de.almelor.project.android.core.pimdetail;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import app.selralin.PimWatchlistViewHolder;
import app.selralin.SelectableCursorAdapter;

import androidx.recyclerview.selection.SelectionTracker;

public class PIMWatchlistAdapter extends SelectableCursorAdapter {

    public PIMWatchlistAdapter(Context context, int layout, Cursor c, boolean checkVisible) {
        super(context, layout, c, checkVisible);
    }

    @Override
    public void setSelectionTracker(SelectionTracker tracker) {
        this.idLookup = tracker;
    }

    @Override
    protected Cursor runFilterQuery(String constraint) {
        // The flag is fixed at construction, and PIMWatchlistFragment.newAdapter passes its
        // loadingSaved value, so filtering keeps querying the table the adapter was built for.
        if (checkVisible) {
            return PimQueries.querySavedWatchlists(constraint);
        } else {
            return PimQueries.queryWatchlistItems(constraint);
        }
    }

    @Override
    protected PimWatchlistViewHolder createItemHolder(View view) {
        PimWatchlistViewHolder result = new SelraLinViewHolder(view);
        return result;
    }
}
