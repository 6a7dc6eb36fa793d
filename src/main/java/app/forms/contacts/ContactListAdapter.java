/*
 * Feeds a RecyclerView with contact rows and narrows them by a search text. It keeps two lists:
 * items, the full set given by the constructor or setItems, and filteredItems, the rows that are
 * counted, fetched and bound. The filter builds a new row list from items off the UI thread and
 * swaps it into filteredItems when it publishes, then redraws. Each row shows a title and an
 * optional subtitle. A click is passed to the listener with the item and its current adapter
 * position.
 */
package app.forms.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.forms.gson.SO_FormSingleContactItem;

import app.resources.strings.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListAdapter extends RecyclerView.Adapter {

	//______________________________________________________________________________________________________
	//	MEMBERS
	//______________________________________________________________________________________________________
	
	private Context context;
	private int layoutResId;
	/**
	 * The full unfiltered list; both branches of the filter read this one, never the rows
	 * currently shown.
	 */
	private ArrayList<SO_FormSingleContactItem> items;
	/**
	 * The rows on screen; getItemCount, getItem and binding read only this list, and it is
	 * replaced as a whole, never edited in place.
	 */
	private ArrayList<SO_FormSingleContactItem> filteredItems;
	/**
	 * Created on the first getFilter call and reused after that, so successive filter calls go
	 * through one Filter instance.
	 */
	private ContactFilter filter;
	private final ItemClickListener<SO_FormSingleContactItem> itemClickListener;


	//______________________________________________________________________________________________________
	//	PUBLIC METHODS
	//______________________________________________________________________________________________________
	
	public ContactListAdapter(Context context, int layoutResId, List<SO_FormSingleContactItem> items, ItemClickListener<SO_FormSingleContactItem> listener) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Both lists are separate copies of the caller's list, so later adds or removes on that
		// list do not change the rows.
		this.items = new ArrayList<>(items);
		this.filteredItems = new ArrayList<>(items);
		itemClickListener = listener;
	}
	
	// --------------------------------------------------------------------------------------------

	public SO_FormSingleContactItem getItem(int position) {
		// Returns null when there are no rows or the position lies past the end of the filtered
		// list, for example position 3 while two rows are showing.
		if(filteredItems != null) {
			if(position < filteredItems.size()) {
				return filteredItems.get(position);
			}
		}
		return null;
	}

	// --------------------------------------------------------------------------------------------

	public void setItems(List<SO_FormSingleContactItem> list) {
		// Both lists are replaced, so the rows shown are the whole new list until the filter
		// runs again.
		items = new ArrayList<>(list);
		filteredItems = new ArrayList<>(list);
		notifyDataSetChanged();
	}

	// --------------------------------------------------------------------------------------------
	public Filter getFilter() {
		if(filter == null) {
			filter = new ContactFilter();
		}
		return filter;
	}

	// --------------------------------------------------------------------------------------------

	@Override
	public int getItemCount() {
		// Counts filtered rows only, so a search that matched nothing gives 0 even while items is
		// full.
		return filteredItems == null ? 0 : filteredItems.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder != null && viewHolder instanceof ContactViewHolder) {
			((ContactViewHolder) viewHolder).bind(getItem(position), itemClickListener);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing the parent with attachToRoot false gives the row the parent's layout params but
		// leaves attaching it to RecyclerView.
		View view = inflater.inflate(layoutResId, viewGroup, false);
		return new ContactViewHolder(view);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	//______________________________________________________________________________________________________
	//	VIEWHOLDER
	//______________________________________________________________________________________________________
	private class ContactViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Both views are looked up on first use and cached in these fields; if a lookup finds
		 * nothing the field stays null and the next call looks again.
		 */
		private TextView titleView;
		private TextView subtitleView;

		public ContactViewHolder(View itemView) {
			super(itemView);
		}

		public TextView getSubtitleView() {
			if(subtitleView == null) {
				subtitleView = itemView.findViewById(ViewIds.row_contactlist_subtitle);
			}
			return subtitleView;
		}

		public TextView getTitleView() {
			if(titleView == null) {
				titleView = itemView.findViewById(ViewIds.row_contactlist_title);
			}
			return titleView;
		}

		public void bind(final SO_FormSingleContactItem item, final ItemClickListener<SO_FormSingleContactItem> listener) {
			if(listener != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from getAdapterPosition() at click time, not from the position used
						// for binding.
						listener.onItemClick(item, itemView, getAdapterPosition());
					}
				});
			}

			if (getTitleView() != null) {
				getTitleView().setText(item.getTitle());
			}
			if (getSubtitleView() != null) {
				// A null or empty subtitle hides the view with GONE so the row collapses to the
				// title line; a non-empty one sets VISIBLE again because this recycled holder may
				// have been hidden for an earlier item.
				if(item.getSubtitle() != null && !item.getSubtitle().isEmpty()) {
					getSubtitleView().setText(item.getSubtitle());
					getSubtitleView().setVisibility(View.VISIBLE);
				} else {
					getSubtitleView().setVisibility(View.GONE);
				}
			}
		}
	}

	//______________________________________________________________________________________________________
	//	FILTER
	//______________________________________________________________________________________________________
	
	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			final FilterResults results = new FilterResults();
			// A null or empty constraint shows every item; a single space is not empty and filters
			// for a space.
			if(constraint != null && constraint.toString().length() > 0) {
				List<SO_FormSingleContactItem> filterResultsData = new ArrayList<>();
				// Walks a copy taken at this moment, so the loop on the worker thread is not
				// disturbed if setItems replaces items meanwhile.
				for(SO_FormSingleContactItem object : new ArrayList<>(items)) {
					// match against title, subtitle or company
					if(object.getTitle() != null && object.getTitle().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
						// Matching is a case-insensitive substring test in the default locale, and
						// the else-if chain adds an item at most once: typing "an" keeps a contact
						// titled "Anna" with subtitle "Manager" as one row, not two.
						filterResultsData.add(object);
					} else if(object.getSubtitle() != null && object.getSubtitle().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
						filterResultsData.add(object);
					} else if(object.getCompany() != null && object.getCompany().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
						filterResultsData.add(object);
					}
				}

				results.count = filterResultsData.size();
				results.values = filterResultsData;
			} else {
				synchronized(this) {
					ArrayList<SO_FormSingleContactItem> listData = new ArrayList<>(items);
					results.values = listData;
					results.count = listData.size();
				}
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread after performFiltering; the result list replaces the shown
			// rows outright and notifyDataSetChanged redraws them all.
			filteredItems = (ArrayList<SO_FormSingleContactItem>) results.values;
			notifyDataSetChanged();
		}
		
	}

}
