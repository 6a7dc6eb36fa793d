/*
 * Supplies the pages of an information tab container. Each page is a vertical LinearLayout holding
 * one tab item's children, rendered with htmlAsText true so HTML shows as text rather than nested
 * web views. That layout is also the page key, which isViewFromObject checks by identity and
 * destroyItem removes.
 */
package de.almelor.project.android.core.informationdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import de.almelor.project.android.core.database.OrganizationInfoItem;

import java.util.List;

public class InformationPagerAdapter extends PagerAdapter {

    private List<OrganizationInfoItem> items;
    private LayoutInflater inflater;

    public InformationPagerAdapter(List<OrganizationInfoItem> items, LayoutInflater inflater)
    {
        this.items = items;
        this.inflater = inflater;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tab titles are the item names; a position past the list gives an empty title.
        if( position < items.size() )
            return items.get(position).getName();

        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only positions inside the list are built here; others go to the PagerAdapter default.
        if (position >= items.size()) {
            return super.instantiateItem(container, position);
        }
        LinearLayout layout = new LinearLayout(inflater.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        InformationDetailViews.addInformationItems(items.get(position).getItems(), layout, inflater, true);
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
