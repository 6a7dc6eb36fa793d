/*
 * Spinner adapter over form layout items with an optional placeholder. With the placeholder on,
 * the closed spinner always shows the placeholder text in the disabled color, and the count gains
 * one extra slot. Dropdown rows show the items' values. Both kinds of view reuse inflated rows
 * through view holders stored in each row's tag.
 */
package de.almelor.project.android.forms.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.resources.strings.ColorResources;
import app.resources.strings.ViewIds;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;

import java.util.ArrayList;
import java.util.List;

public class FormSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private int dropDownResId;
    private ArrayList<SO_FormLayoutItem> items;
    private int layoutResId;
    /**
     * Set only by the five-argument constructor. After the other constructor, enablePlaceholder
     * leaves this null, so the closed spinner shows a blank row in the normal text color.
     */
    private String placeholderText;
    private boolean showPlaceholder = false;

    /**
     * Looks up the dropdown title view once, on first use, and caches it.
     */
    private class DropDownViewHolder {
        private TextView title;
        private View view;

        public DropDownViewHolder(View view) {
            this.view = view;
        }

        public TextView getTitle() {
            if (this.title == null) {
                this.title = (TextView) this.view.findViewById(ViewIds.row_form_select_dropdown_title);
            }
            return this.title;
        }

        public void bind(SO_FormLayoutItem item) {
            TextView title = getTitle();
            if (title != null) {
                // A null or empty value clears the text, so a reused row shows no leftover value.
                if (item.getValue() == null || item.getValue().isEmpty()) {
                    title.setText("");
                } else {
                    title.setText(item.getValue());
                }
            }
        }
    }

    private class RowViewHolder {
        private TextView title;
        private View view;

        public RowViewHolder(View view) {
            this.view = view;
        }

        public TextView getTitle() {
            if (this.title == null) {
                this.title = (TextView) this.view.findViewById(ViewIds.row_form_select_title);
            }
            return this.title;
        }

        /**
         * The empty-value check runs before the placeholder check. A placeholder with null or
         * empty text is therefore drawn blank in the normal color rather than the disabled one.
         */
        public void bind(SO_FormLayoutItem item) {
            TextView title = getTitle();
            if (title != null) {
                if (item.getValue() == null || item.getValue().isEmpty()) {
                    title.setTextColor(FormSpinnerAdapter.this.context.getResources().getColor(ColorResources.form_text_color));
                    title.setText("");
                    return;
                }
                if (item.isPlaceholder()) {
                    title.setTextColor(FormSpinnerAdapter.this.context.getResources().getColor(ColorResources.textColorDisabled));
                } else {
                    title.setTextColor(FormSpinnerAdapter.this.context.getResources().getColor(ColorResources.form_text_color));
                }
                title.setText(item.getValue());
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Only flips the flag, which getCount and getView read on their next call; nothing is
     * refreshed here.
     */
    public void disablePlaceholder() {
        this.showPlaceholder = false;
    }

    public void enablePlaceholder() {
        this.showPlaceholder = true;
    }

    public FormSpinnerAdapter(List<SO_FormLayoutItem> items, int layoutResId, int dropDownResId, Context context) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList(items);
        this.layoutResId = layoutResId;
        this.dropDownResId = dropDownResId;
        this.context = context;
        this.showPlaceholder = false;
    }

    public FormSpinnerAdapter(List<SO_FormLayoutItem> items, int layoutResId, int dropDownResId, Context context, String placeholder) {
        this.items = new ArrayList(items);
        this.layoutResId = layoutResId;
        this.dropDownResId = dropDownResId;
        this.context = context;
        this.placeholderText = placeholder;
        this.showPlaceholder = true;
    }

    @Override
    public int getCount() {
        // For example, three items give a count of 4 with the placeholder on and 3 with it off; a
        // null list gives 0.
        ArrayList arrayList = this.items;
        // With the placeholder on, the last position has no item: getItem returns null for it and
        // getDropDownView returns a blank row.
        return arrayList == null ? 0 : this.showPlaceholder ? arrayList.size() + 1 : arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        ArrayList arrayList = this.items;
        if (arrayList == null || i >= arrayList.size()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SO_FormLayoutItem item;
        RowViewHolder rowViewHolder;
        boolean placeholderShown = this.showPlaceholder;
        // While the placeholder is enabled, the closed spinner always shows the placeholder text.
        if (placeholderShown) {
            item = new SO_FormLayoutItem();
            item.setValue(this.placeholderText);
            item.setPlaceholder(true);
        } else if (this.items != null && this.items.size() != 0) {
            item = (SO_FormLayoutItem) this.items.get(i);
        } else {
            return null;
        }
        // A fresh row is inflated only when no recycled view is offered; otherwise the holder
        // saved in the view's tag is reused.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(this.layoutResId, viewGroup, false);
            rowViewHolder = new RowViewHolder(view);
            view.setTag(rowViewHolder);
        } else {
            rowViewHolder = (RowViewHolder) view.getTag();
        }
        rowViewHolder.bind(item);
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // Positions past the list, such as the extra placeholder slot, get a blank dropdown row.
        SO_FormLayoutItem item;
        if (this.items == null || this.items.size() == 0 || i >= this.items.size()) {
            item = new SO_FormLayoutItem();
        } else {
            item = (SO_FormLayoutItem) this.items.get(i);
        }
        DropDownViewHolder dropDownViewHolder;
        // Uses the same recycling as getView, but with the dropdown layout and its own holder
        // type.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(this.dropDownResId, viewGroup, false);
            dropDownViewHolder = new DropDownViewHolder(view);
            view.setTag(dropDownViewHolder);
        } else {
            dropDownViewHolder = (DropDownViewHolder) view.getTag();
        }
        dropDownViewHolder.bind(item);
        return view;
    }
}
