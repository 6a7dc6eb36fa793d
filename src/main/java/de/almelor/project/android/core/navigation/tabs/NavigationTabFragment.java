/*
 * Shows a NavigationItem's child items as scrollable tabs, one web page per tab. onCreate reads
 * colours and the indicator height from the fragment arguments. onCreateView applies them, falling
 * back to theme values when one is missing or empty. buildTabItems maps the children to TabItem
 * values ordered by sort id, and TabPagerAdapter builds a web view page for each. The back action
 * first tries to go back in the current tab's web view, and selecting a page tells that page it
 * has focus.
 */
package de.almelor.project.android.core.navigation.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.LayoutHelper;

import app.res.ids3.ColorResources;
import app.res.DimenIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NavigationTabFragment extends BaseHeaderFragment {

    private SO_ViewPager viewPager;

    private TabLayout tabLayout3;

    private TabPagerAdapter pagerAdapter;

    /**
     * Colour strings are parsed with LayoutHelper.getColorFromString. Null or empty means the
     * default colour is used.
     */
    private String tabTextColor;

    private String tabSelectedTextColor;

    private String tabBackgroundColor;

    private String tabIndicatorColor;

    /**
     * Null only when there were no arguments. 0 also selects the 5dp default.
     */
    private Integer tabIndicatorHeight;

    /**
     * If the current tab's web view had history, the back action is consumed there and the
     * superclass check is skipped because of short-circuit evaluation.
     */
    @Override
    public boolean dismissDialogIfShowing() {

        // Rückwärts im WebView navigieren, außer es ist keine visitedhistory vorhanden
        boolean backward = false;

        if (pagerAdapter != null) {
            backward = pagerAdapter.goBackInWebView(viewPager);
        }

        return backward || super.dismissDialogIfShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            tabTextColor = bundle.getString("TabTextColor");
            tabSelectedTextColor = bundle.getString("TabSelectedTextColor");
            tabBackgroundColor = bundle.getString("TabBackgroundColor");
            tabIndicatorColor = bundle.getString("TabIndicatorColor");
            // getInt returns 0 for an absent key, so a missing height arrives as 0, not null.
            tabIndicatorHeight = bundle.getInt("TabIndicatorHeight");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // contentContainer comes from the base onCreateView. Without it no tabs are built and only
        // the root view is returned.
        if (contentContainer != null) {
            // Tab-Layout einbetten
            inflater.inflate(LayoutIds.layout_tab_control_navigation, contentContainer, true);

            viewPager = (SO_ViewPager) contentContainer.findViewById(ViewIds.layout_tab_control_navigation_pager);

            tabLayout3 = (TabLayout) contentContainer.findViewById(ViewIds.layout_tab_control_navigation_tabs);

            if (viewPager != null && tabLayout3 != null) {

                if (tabBackgroundColor != null && !tabBackgroundColor.isEmpty()) {
                    tabLayout3.setBackgroundColor(LayoutHelper.getColorFromString(tabBackgroundColor));
                } else {
                    tabLayout3.setBackgroundColor(getResources().getColor(ColorResources.primary_color));
                }

                // The toolbar icon colour stands in for whichever text colour is missing.
                int defaultTextColor = getResources().getColor(ColorResources.default_toolbar_icon_color); // textcolor = toolbar icon color

                // Tab Selektiert / unselektiert Zurecht machen
                if (tabTextColor != null && !tabTextColor.isEmpty() && tabSelectedTextColor != null && !tabSelectedTextColor.isEmpty()) {
                    // Both colours given: unselected and selected tabs each get their own colour.
                    tabLayout3.setTabTextColors(LayoutHelper.getColorFromString(tabTextColor), LayoutHelper.getColorFromString(tabSelectedTextColor));
                } else if (tabTextColor != null && !tabTextColor.isEmpty()) {
                    // Only the normal colour given: selected tabs use it as well.
                    tabLayout3.setTabTextColors(LayoutHelper.getColorFromString(tabTextColor), LayoutHelper.getColorFromString(tabTextColor));
                } else if (tabSelectedTextColor != null && !tabSelectedTextColor.isEmpty()) {
                    // Only the selected colour given: unselected tabs use the default colour.
                    tabLayout3.setTabTextColors(defaultTextColor, LayoutHelper.getColorFromString(tabSelectedTextColor));
                } else {
                    // Tab Text Color gilt für selektiert/ nicht selektiert
                    tabLayout3.setTabTextColors(defaultTextColor, defaultTextColor);
                }

                // Indicator Positionieren
                if (tabIndicatorColor != null && !tabIndicatorColor.isEmpty()) {
                    tabLayout3.setSelectedTabIndicatorColor(LayoutHelper.getColorFromString(tabIndicatorColor));
                }

                // An explicit height is passed through as given. Otherwise 5dp is converted to
                // pixels for this display.
                if (tabIndicatorHeight != null && tabIndicatorHeight != 0) {
                    tabLayout3.setSelectedTabIndicatorHeight(tabIndicatorHeight);
                } else {
                    tabLayout3.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(5, getActivity()));
                }


                viewPager.setUseDefaultMeasure(true);

                // Tab items are built once here. Later changes to navigationItem's children are
                // not picked up by this adapter.
                pagerAdapter = new TabPagerAdapter(buildTabItems(), inflater);

                viewPager.setAdapter(pagerAdapter);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionPixel) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {

                    }

                    // After a page change the adapter looks up the now-current page by its tag and
                    // notifies its web view.
                    @Override
                    public void onPageSelected(int position) {
                        // WebView der aktuellen Seite fokussieren
                        if(pagerAdapter != null) {
                            pagerAdapter.focusCurrentPage(viewPager);
                        }
                    }
                });

                // Scrollable mode lets tabs overflow sideways. setupWithViewPager takes tab titles
                // from the adapter's getPageTitle.
                tabLayout3.setTabGravity(TabLayout.GRAVITY_CENTER);
                tabLayout3.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout3.setupWithViewPager(viewPager);
                // The same spacing dimension is used on both sides, cast down to whole pixels.
                int paddingLeft = (int) getActivity().getResources().getDimension(DimenIds.default_element_spacing);
                int paddingRight = (int) getActivity().getResources().getDimension(DimenIds.default_element_spacing);
                tabLayout3.setPadding(paddingLeft, 0, paddingRight, 0);
            }
        }

        return rootView;
    }

    @Override
    protected int getLayoutRes() {
        return LayoutIds.fragment_tabcontrol_base;
    }

    /**
     * Copies the children so the first sort doesn't reorder navigationItem's own list, then orders
     * the tabs by sort id, e.g. sort ids 3, 1, 2 give tabs 1, 2, 3. With no item or no children it
     * returns an immutable empty list.
     */
    public List<TabItem> buildTabItems() {
        List<TabItem> tabItems;

        List<NavigationItem> items = new ArrayList<>();

        if (navigationItem != null) {

            items.addAll(navigationItem.getItems());

            Collections.sort(items);

            if (!items.isEmpty()) {
                List<TabItem> mappedItems = new ArrayList<>();

                for (NavigationItem item : items) {
                    mappedItems.add(new TabItem(item.getTitle(), item.getUrl(), item.getSortid().intValue(), item.getDataurl()));
                }

                // Nach Sortierschlüssel sortieren
                Collections.sort(mappedItems, new Comparator<TabItem>() {
                    @Override
                    public int compare(TabItem o1, TabItem o2) {
                        // Ascending order by sort id.
                        return o1.getSortId() - o2.getSortId();
                    }
                });

                tabItems = mappedItems;
            } else {
                tabItems = Collections.emptyList();
            }
        } else {
            tabItems = Collections.emptyList();
        }

        return tabItems;
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * The toolbar, swipe refresh, scrollable view and menu are all disabled, and refresh does
     * nothing for this fragment.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }
}
