/*
 * Binds one row of a list cursor to the item view holder by reading fixed column positions. The
 * holder's click and watchlist callbacks become PIMItemListClickEvent posts on the application
 * event bus, and whichever subscriber listens for that event does the handling.
 */
package de.almelor.project.android.core.pimdetail;

import android.database.Cursor;
import android.view.View;

import app.base.BaseApplication;
import app.selralin.SelraLinViewHolder;
import de.almelor.project.android.core.event.PIMItemListClickEvent;

public class PIMItemCursorList extends SelraLinViewHolder {

    public PIMItemCursorList(View v, String pageId) {
        super(v, pageId);
    }

    @Override
    protected long getId(Cursor mItem) {
        return mItem.getLong(0);
    }

    @Override
    protected String getImageName(Cursor mItem) {
        if (mItem == null) {
            return null;
        }
        return mItem.getString(8);
    }

    @Override
    protected String getTitle(Cursor mItem) {
        if (mItem == null) {
            return null;
        }
        return mItem.getString(11);
    }

    @Override
    protected boolean isWatchlisted(Cursor mItem) {
        if (mItem == null) {
            return false;
        }
        // Flags are stored as integers, and only exactly 1 counts as true, so 0 or any other value
        // reads as false.
        return mItem.getInt(13) == 1;
    }

    @Override
    protected boolean isProduct(Cursor mItem) {
        if (mItem == null) {
            return false;
        }
        return mItem.getInt(12) == 1;
    }

    @Override
    protected void onItemClicked(long pimItemId, boolean isProduct, int sectionId, String title, String imageUrl) {
        BaseApplication.getEventBus().post(new PIMItemListClickEvent(imageUrl, pimItemId, 1, title, isProduct));
    }

    @Override
    protected void onWatchlistToggled(long id, boolean tick, String title) {
        // The action code is 2 when ticked and 3 when unticked, against 1 for a plain item click
        // above, and here the title goes in the first argument.
        BaseApplication.getEventBus().post(new PIMItemListClickEvent(title, id, tick ? 2 : 3, null, false));
    }
}
