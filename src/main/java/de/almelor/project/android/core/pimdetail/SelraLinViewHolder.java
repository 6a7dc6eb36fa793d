/*
 * Binds watchlist rows from a cursor read through columns 0 to 3 for the id, title, image path and
 * a saved count, and turns row actions into PIMItemActionEvent posts on the application event bus.
 */
package de.almelor.project.android.core.pimdetail;

import android.database.Cursor;
import android.view.View;

import app.base.BaseApplication;
import app.selralin.PimWatchlistViewHolder;

import de.almelor.project.android.core.event.PIMItemActionEvent;

public class SelraLinViewHolder extends PimWatchlistViewHolder {
    public SelraLinViewHolder(View mView) {
        super(mView);
    }

    @Override
    protected long getItemId(Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    protected java.lang.String getImagePath(Cursor cursor) {
        return (cursor == null ?
                null : cursor.getString(2));
    }

    @Override
    protected int getSavedCountValue(Cursor cursor) {
        // A null cursor gives -1 instead of reading column 3.
        return (cursor == null ?
                -1 : cursor.getInt(3));
    }

    @Override
    protected java.lang.String getItemTitle(Cursor cursor) {
        return (cursor == null ?
                null : cursor.getString(1));
    }

    @Override
    protected void deleteItem(long pimItemId) {
        // Nothing is deleted here; the request is posted as action 3 for a subscriber to handle.
        BaseApplication.getEventBus().post(
                new PIMItemActionEvent(pimItemId, 3));
    }

    @Override
    protected void onItemClick(long itemId, int resultType, String itemTitle) {
        // Posts the click as action 1, passing the result type and title along.
        BaseApplication.getEventBus().post(new PIMItemActionEvent(itemId,
                resultType, 1, itemTitle));
    }

}
