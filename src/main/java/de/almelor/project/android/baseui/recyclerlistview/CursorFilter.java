package de.almelor.project.android.baseui.recyclerlistview;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Filter that runs the query through the adapter and swaps in the resulting cursor.
 */
public class CursorFilter extends Filter {

    CursorFilterCallbacks adapter;

    CursorFilter(CursorFilterCallbacks adapter) {
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return adapter.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Runs on the Filter's worker thread, so the query here must not touch views.
        Cursor cursor = adapter.runFilterQuery(constraint);

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = adapter.getCursor();

        // A null result leaves the current cursor in place, and the same instance is never passed
        // on, so it is never closed while in use.
        if (results.values != null && results.values != oldCursor) {
            adapter.changeCursor((Cursor) results.values);
        }
    }

    /**
     * This interface is provided to loosely couple the CursorAdapter implementation
     * with the CursorFilter implementation.
     */
    interface CursorFilterCallbacks {

        /**
         * Called to get a string representation of the cursor
         * See {@link Filter#convertResultToString(Object)}
         *
         * @param cursor the cursor to convert
         * @return a CharSequence representing the value
         */
        CharSequence convertToString(Cursor cursor);

        /**
         * Called to query the cursor for new results in the case
         * where the cursor is changed
         * See {@link Filter#performFiltering(CharSequence)}
         *
         * @param constraint the constraint with which the query
         *            should be filtered
         * @return a Cursor representing the results of the new query
         */
        Cursor runFilterQuery(CharSequence constraint);

        /**
         * <p>
         * Gets the cursor.
         * </p>
         *
         * @return the cursor.
         */
        Cursor getCursor();

        /**
         * Called when the new cursor is different than the old cursor
         * See {@link Filter#publishResults(CharSequence, FilterResults)}
         *
         * @param cursor the new cursor
         */
        void changeCursor(Cursor cursor);
    }

}
