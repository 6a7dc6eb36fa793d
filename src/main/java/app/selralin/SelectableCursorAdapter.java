/*
 * A RecyclerView adapter over a Cursor that inflates one layout for each row and hands row binding
 * to PimWatchlistViewHolder. It also keeps a list of chosen ids, which toggleSelection and
 * clearSelection change. Subclasses supply the filter query and the view holder.
 */
package app.selralin;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.selection.SelectionTracker;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableCursorAdapter  extends CursorAdapter 
{
	protected Context context;
	protected int layoutResId;
	
	protected boolean selectable, checkVisible;
	/**
	 * Null until the first toggleSelection and again after clearSelection, so callers of
	 * getSelectedIds must handle null as well as an empty list.
	 */
	protected List<Long> selectedIds;
	protected SelectionTracker<Long> idLookup;
	
	public SelectableCursorAdapter(Context c, int layoutResId, Cursor cursor, boolean checkVisible) 
	{
		super(cursor);
		this.layoutResId = layoutResId;
		this.context = c;
		this.selectable = true;
		this.checkVisible = checkVisible;
		selectedIds = null;
	}
	
	@Override
	public FilterQueryProvider createFilterQueryProvider()
	{
		return new FilterQueryProvider() 
		{
			@Override
			public Cursor runQuery(CharSequence constraint) 
			{
				// The constraint must be non-null, because toString is called on it directly.
				return runFilterQuery(constraint.toString());
			}
		};
	}
	
	protected abstract Cursor runFilterQuery(String filter);

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) 
	{
		// Binding is skipped while idLookup is null or the holder is of another type. Selection is
		// looked up by the row's cursor position, boxed as a Long, not by a row id.
		if(holder instanceof PimWatchlistViewHolder && idLookup != null)
			((PimWatchlistViewHolder)holder).bindItem(cursor, context, selectable, checkVisible, selectedIds, idLookup.isSelected((long) cursor.getPosition()));
	}
	
	public void swapCursorWithFlag(Cursor cursor, boolean flag) 
	{
		checkVisible = flag;
		super.changeCursor(cursor);
	}
	
	public void clearSelection() {
		selectedIds = null;
		notifyDataSetChanged();
	}

	public List<Long> getSelectedIds() {
		return selectedIds;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		notifyDataSetChanged();
	}
	
	public void toggleSelection(long id) {
		if(selectedIds == null)
			selectedIds = new ArrayList<Long>();
		
		// Toggling 7 twice adds it and then removes it, leaving an empty, non-null list.
		// Long.valueOf makes remove resolve to remove(Object), so the id is deleted by value
		// rather than treated as an index.
		if(selectedIds.contains(id))
			selectedIds.remove(Long.valueOf(id));
		else
			selectedIds.add(id);
			
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		// attachToRoot is false because RecyclerView attaches the view itself; passing parent
		// still supplies the layout params.
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return createItemHolder(view);
	}

	protected abstract PimWatchlistViewHolder createItemHolder(View view);
}
