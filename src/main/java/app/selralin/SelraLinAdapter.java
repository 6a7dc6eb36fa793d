/*
 * Cursor-backed RecyclerView adapter for rows under one parent item: it inflates a single row
 * layout, lets the subclass build the view holder and run filter queries, and binds each row
 * through SelraLinViewHolder.bind. updateCursor sets the parent id and the cursor together.
 */
package app.selralin;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;

public abstract class SelraLinAdapter extends CursorAdapter {

    protected Context context;
    /**
     * Layout resource inflated for every row, whatever the view type.
     */
    protected int layoutId;
    protected long parentPimItemId;
    protected String parentName;

    public SelraLinAdapter(Context context, int layoutId, Cursor cur, long parentPimItemId, String parentName) {
        super(cur);
        this.layoutId = layoutId;
        this.context = context;
        this.parentPimItemId = parentPimItemId;
        this.parentName = parentName;

        // Stable ids let RecyclerView keep each view matched to its row when the cursor is swapped
        // or filtered.
        setHasStableIds(true);
    }

    @Override
    public FilterQueryProvider createFilterQueryProvider() {
        FilterQueryProvider filterQueryProvider = new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Each filter request becomes a subclass query on the constraint text, and the
                // returned cursor is the filtered result.
                return queryFilteredCursor(constraint.toString());
            }
        };

        return filterQueryProvider;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Holders of any other type are left unbound.
        if (holder instanceof SelraLinViewHolder) {
            ((SelraLinViewHolder) holder).bind(cursor, context);
        }
    }

    public void updateCursor(Cursor cursor, long parentPimItemId) {
        // The parent id is stored before the cursor is changed, so both always refer to the same
        // parent.
        this.parentPimItemId = parentPimItemId;
        super.changeCursor(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return createViewHolder(itemView);
    }

    protected abstract Cursor queryFilteredCursor(String filter);

    protected abstract SelraLinViewHolder createViewHolder(View itemView);

}
