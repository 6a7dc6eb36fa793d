/*
 * A settings fragment with no behavior of its own. Clicks and refresh do nothing, the toolbar and
 * swipe refresh are off, the menu id is 0, and the inherited scrollView is the scrollable
 * container.
 */
package de.almelor.project.android.core.account;

import android.view.ViewGroup;

import app.settings.model.api.SettingItem;
import app.dms.settings.DmsSettingsFragment;

public class EmptyFragmentContent extends DmsSettingsFragment {

    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

    @Override
    protected void onItemClicked(SettingItem clickedItem) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

}
