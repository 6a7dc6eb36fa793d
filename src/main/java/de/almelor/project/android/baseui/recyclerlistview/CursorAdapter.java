package de.almelor.project.android.baseui.recyclerlistview;

import android.database.Cursor;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.SelectionTracker;

/**
 * RecyclerView adapter backed by a Cursor, which must contain an "_id" column whenever the cursor
 * is not null.
 */
public abstract  class CursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Filterable, CursorFilter.CursorFilterCallbacks {

    protected boolean dataValid;

    protected int rowIdColumn;

    protected Cursor cursor;

    private CursorFilter filter;

    private FilterQueryProvider filterQueryProvider;

    /**
     * Constructor.
     *
     * @param cursor
     *            The cursor from which to get the data.
     */
    public CursorAdapter(Cursor cursor) {
        super();
        setCursor(cursor);
    }

    void setCursor(Cursor cursor) {
        boolean cursorPresent = cursor != null;
        this.cursor = cursor;
        this.dataValid = cursorPresent;
        // Throws IllegalArgumentException if a non-null cursor lacks an "_id" column.
        this.rowIdColumn = cursorPresent ? cursor.getColumnIndexOrThrow("_id") : -1;
        setHasStableIds(true);
    }

    /**
     * Swap in a new Cursor, returning the old Cursor. Unlike
     * {@link #changeCursor(Cursor)}, the returned old Cursor is <em>not</em>
     * closed.
     *
     * @param newCursor The new cursor to be used
     * @return Returns the previously set Cursor, or null if there was not one.
     * If the given new Cursor is the same instance is the previously set
     * Cursor, null is also returned.
     *
     */
    public Cursor swapCursor(Cursor newCursor) {

        // Passing the current cursor again is a no-op and returns null, so changeCursor never
        // closes the cursor that is still in use.
        if (newCursor == cursor) {
            return null;
        }

        Cursor oldCursor = cursor;
        int oldCount = getItemCount();
        cursor = newCursor;
        boolean cursorAvailable = newCursor != null;
        if (cursorAvailable) {
            // Read before the change notification below so that ids are taken from the new cursor.
            rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            rowIdColumn = -1;
            dataValid = false;
            // The count is taken before the swap because getItemCount returns 0 once dataValid is
            // false.
            notifyItemRangeRemoved(0, oldCount);
        }
        return oldCursor;
    }

    /**
     * Change the underlying cursor to a new cursor. If there is an existing
     * cursor it will be closed.
     *
     * @param cursor The new cursor to be used.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        // The old cursor is closed only after the new one is in place, so the adapter never points
        // at a closed cursor.
        final Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    /**
     * Binds the rows again from the current cursor.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * <p>
     * Gets the cursor.
     * </p>
     *
     * @return the cursor.
     */
    @Override
    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    /**
     * Uses provided query provider to fulfill the contract of CursorFilterCallbacks interface
     */
    @Override
    public Cursor runFilterQuery(CharSequence constraint) {
        // The provider is created lazily on the first filter and reused afterwards, and a null
        // result is requested again each time.
        if (filterQueryProvider == null) {
            filterQueryProvider = createFilterQueryProvider();
        }

        if (filterQueryProvider != null) {
            return filterQueryProvider.runQuery(constraint);
        }
        // Without a provider the current cursor is returned, which publishResults then ignores
        // because it is the same instance.
        return cursor;
    }

    @Override
    public Filter getFilter() {

        if (filter == null) {
            filter = new CursorFilter(this);
        }
        return filter;
    }

    /**
     * This method is responsible for creating a FilterQueryProvider.
     * It may return null, which means no special filtering will occur.
     *
     * @return (optional) FilterQueryProvider or null
     */
    public abstract FilterQueryProvider createFilterQueryProvider();

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {

        // Returns -1 unless the adapter has stable ids and the cursor data is valid.
        if (!hasStableIds() || !dataValid) {
            return -1;
        }
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(rowIdColumn);
        } else {
            return RecyclerView.NO_ID;
        }
    }

    @Override
    public final void onBindViewHolder(VH viewHolder, int position) {
        if (!dataValid) {
            // Callers must not bind while no cursor is set.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindViewHolder(viewHolder, this.cursor);
    }

    /**
     * <p>
     * Bind an existing view holder to Cursor's current position, the same
     * Cursor obtained from {@link #getCursor()}.
     * </p>
     *
     * @param viewHolder {@link RecyclerView.ViewHolder} to bind data into
     * @param cursor The cursor from which to get the data. The Cursor is already
     * moved to the correct position.
     */
    public abstract void bindViewHolder(VH viewHolder, Cursor cursor);

    /**
     * Implementations receive a tracker keyed by the Long row ids from getItemId.
     */
    public abstract void setSelectionTracker(SelectionTracker<Long> tracker);
}
