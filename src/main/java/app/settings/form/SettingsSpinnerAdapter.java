/*
 * Supplies a Spinner with a fixed list of setting items, showing only each item's title in both
 * the closed view and the drop-down rows. The list is copied once at construction. Each row view
 * keeps a small holder in its tag that looks up and caches its title TextView, so recycled views
 * are bound again without repeated lookups.
 */
package app.settings.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.res.colors.ViewIds;
import app.settings.model.SettingItemImpl;

import java.util.ArrayList;
import java.util.List;

public class SettingsSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	private Context context;
	private ArrayList<SettingItemImpl> items;
	private int layoutResId;
	private int dropDownLayoutResId;

	public SettingsSpinnerAdapter(List<SettingItemImpl> items, int layoutResId, int dropDownLayoutResId, Context context) {
		// The list is copied, so later changes to the caller's list do not show in the spinner; a
		// null list makes the ArrayList constructor throw.
		this.items = new ArrayList<>(items);
		this.layoutResId = layoutResId;
		this.dropDownLayoutResId = dropDownLayoutResId;
		this.context = context;
	}

	public SettingItemImpl getItem(int position) {
		// Positions at or past the end give null; a negative position makes ArrayList.get throw.
		if (items == null || position >= items.size()) return null;
		return items.get(position);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		// Returns null for an empty list or a position past the end. Otherwise it reuses
		// convertView and its holder, or inflates the drop-down layout and stores a new holder in
		// the tag.
		if (items == null || items.size() == 0 || position >= items.size()) return null;

		final SettingItemImpl item = items.get(position);
		DropdownItemHolder holder;
		View view = convertView;

		if (view == null) {
			LayoutInflater i2 = LayoutInflater.from(context);
			view = i2.inflate(dropDownLayoutResId, parent, false);
			holder = new DropdownItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (DropdownItemHolder) view.getTag();
		}

		holder.bind(item);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Same reuse pattern as the drop-down, with the closed-view layout and ItemHolder; the
		// only check is for an empty list.
		if (items == null || items.size() == 0) return null;

		final SettingItemImpl item = items.get(position);

		ItemHolder holder;
		View view = convertView;

		if (view == null) {
			LayoutInflater i2 = LayoutInflater.from(context);
			view = i2.inflate(layoutResId, parent, false);
			holder = new ItemHolder(view);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		holder.bind(item);

		return view;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Finds the title view on first use and caches it. bind writes "" for a null or empty title,
	 * so a recycled row never keeps the previous item's text.
	 */
	private class ItemHolder {
		private TextView titleView;
		private View itemView;

		public ItemHolder(View itemView) {
			this.itemView = itemView;
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView) itemView.findViewById(ViewIds.row_form_select_title);
			}
			return titleView;
		}

		public void bind(SettingItemImpl item) {
			TextView titleView = getTitleView();

			if (titleView != null) {
				if (item.getTitle() != null && !item.getTitle().isEmpty()) {
					titleView.setText(item.getTitle());
				} else {
					titleView.setText("");
				}
			}
		}
	}

	/**
	 * Same as ItemHolder, but it looks up the drop-down row's title id.
	 */
	private class DropdownItemHolder {
		private TextView titleView;
		private View itemView;

		public DropdownItemHolder(View itemView) {
			this.itemView = itemView;
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView) itemView.findViewById(ViewIds.row_form_select_dropdown_title);
			}
			return titleView;
		}

		public void bind(SettingItemImpl item) {
			TextView titleView = getTitleView();

			if (titleView != null) {
				if (item.getTitle() != null && !item.getTitle().isEmpty()) {
					titleView.setText(item.getTitle());
				} else {
					titleView.setText("");
				}
			}
		}
	}
}
