/*
 * Filters rows through PimQueries, which returns the items under parentPimItemId or those matching
 * the search text, and binds each row with a PIMItemCursorList holder built with the parent name.
 */
package de.almelor.project.android.core.pimdetail;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.selection.SelectionTracker;

public class SelraLinAdapter extends app.selralin.SelraLinAdapter {
    public SelraLinAdapter(Context context, int layoutId, Cursor c,
                          long parentPimItemId, String parentName) {
        super(context, layoutId, c, parentPimItemId, parentName);
    }

    /**
     * Runs on each filter change with the parentPimItemId given to the constructor, so filtering
     * never leaves the current parent.
     */
    @Override
    protected Cursor queryFilteredCursor(String text) {
        return PimQueries.queryItemsByParentOrSearch(parentPimItemId, text);
    }

    @Override
    protected app.selralin.SelraLinViewHolder createViewHolder(View view) {
        return new PIMItemCursorList(view, parentName);
    }

    @Override
    public void setSelectionTracker(SelectionTracker selectionTracker) {
        // this list does not track a selection
    }
}
