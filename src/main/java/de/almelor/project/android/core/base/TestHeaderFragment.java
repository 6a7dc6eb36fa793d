/*
 * A concrete header fragment that inflates a test layout into the base content container and keeps
 * its nested scroll view as the scrollable view. It then shows the navigation-level header image.
 * The toolbar is turned on, swipe refresh is off, refresh does nothing and the menu id is 0.
 */
package de.almelor.project.android.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;

import app.res.ids3.ViewIds;
import app.res.ids3.LayoutIds;

public class TestHeaderFragment extends BaseHeaderFragment {

    protected SO_NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // The base onCreateView must run first so that contentContainer and rootView exist.
        // Because the toolbar is enabled, that call may already have selected and loaded a header.
        // Without a container nothing is inflated and no header is loaded here.
        if(this.contentContainer != null) {

            inflater.inflate(LayoutIds.fragment_test, contentContainer, true);

            nestedScrollView = this.contentContainer.findViewById(ViewIds.fragment_test_nestedscrollview);

            loadNavigationHeaderImage();
        }

        return rootView;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected ViewGroup getScrollableView() {
        // Null when no content container was present during onCreateView.
        return this.nestedScrollView;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }
}
