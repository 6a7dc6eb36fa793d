/*
 * Shows a swipeable sequence of content pages for the current navigation item, with a row of dot
 * indicators and bottom-toolbar buttons whose set depends on guided mode. onCreateView builds the
 * views and wires the buttons, then calls loadContent. That either queues a network request or
 * reads the stored items through LoadContentTask. A successful type-9 response is parsed and
 * stored by SO_DatabaseInsertTask with code 13, and the matching code-13 ResultItem event triggers
 * a database load. onItemsLoaded hands the list to ContentPagerAdapter and refreshes the dots and
 * buttons, and the inherited headerLoaded flag decides whether the progress bar is hidden.
 */
package de.almelor.project.android.core.guidedtour;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.ContentItemDao;
import de.almelor.project.android.core.database.NavigationContentAssignmentDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.masterdetail.MasterDetailContentFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.LinkOpener;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;
import de.almelor.project.android.core.CoreApplication;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * rootView, contentContainer, bottomToolbarContainer, navigationItem, forceDialog, dialogShowing,
 * refreshing and headerLoaded come from BaseHeaderFragment and are read or written throughout this
 * class.
 */
public class GuidedTourFragment extends BaseHeaderFragment {

    private LinearLayout dotsLayout;
    /**
     * Recreated by every updateDots call, with one entry per adapter page.
     */
    private TextView[] dotViews;

    /**
     * Stays null until setItems receives the first non-empty list, so every button handler checks
     * it before paging.
     */
    private ContentPagerAdapter adapter;
    private SO_ViewPager pager;
    private Button nextDoneButton;
    private Button skipButton;
    private ImageButton nextButton;
    private ImageButton prevButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    protected void onRefresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view; if it provides no contentContainer, the bare root
        // is returned and no content is loaded.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if(contentContainer != null) {

            inflater.inflate(LayoutIds.fragment_guidedtour, contentContainer, true);
            // The progress bar stays visible until onItemsLoaded hides it.
            showProgressBar();

            pager = (SO_ViewPager)contentContainer.findViewById(ViewIds.guidedtour_viewpager);
            if(pager != null) {
                pager.setUseDefaultMeasure(true);
                // Page selection is routed through this listener to onPageSelected, which redraws
                // the dots and updates the button label or alpha.
                pager.addOnPageChangeListener(pageChangeListener);
            }

            if(bottomToolbarContainer != null) {

                bottomToolbarContainer.setVisibility(View.VISIBLE);
                View bottomToolbar = inflater.inflate(LayoutIds.layout_guidedtour_toolbar, bottomToolbarContainer, true);

                if(bottomToolbar != null) {

                    nextDoneButton = (Button)bottomToolbar.findViewById(ViewIds.guidedtour_btn_nextdone);
                    skipButton = (Button)bottomToolbar.findViewById(ViewIds.guidedtour_btn_skip);
                    nextButton = (ImageButton)bottomToolbar.findViewById(ViewIds.guidedtour_btn_next);
                    prevButton = (ImageButton)bottomToolbar.findViewById(ViewIds.guidedtour_btn_prev);
                    dotsLayout = (LinearLayout)bottomToolbar.findViewById(ViewIds.guidedtour_layoutdots);

                    // Guided mode shows Skip and a Next/Done text button, and otherwise shows next
                    // and previous arrow buttons. The unused pair keeps its layout visibility.
                    if(isGuidedMode()) {
                        if(skipButton != null) {
                            skipButton.setVisibility(View.VISIBLE);
                            skipButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Skip leaves the tour either by a back press or by dismissing
                                    // the dialog, as decided in onSkipRequested.
                                    onSkipRequested();
                                }
                            });
                        }
                        if(nextDoneButton != null) {
                            nextDoneButton.setVisibility(View.VISIBLE);
                            nextDoneButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if(adapter != null) {
                                        // On the last page this falls through to skip. With 3
                                        // pages and the current item at 2, next is 3, which is not
                                        // below 3, so the tour closes instead of paging.
                                        int next = pager.getCurrentItem() + 1;
                                        if (next < adapter.getCount()) {
                                            pager.setCurrentItem(next, true);
                                        } else {
                                            onSkipRequested();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if(nextButton != null) {
                            nextButton.setVisibility(View.VISIBLE);
                            nextButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(adapter != null) {
                                        int next = pager.getCurrentItem() + 1;
                                        // The arrow does not wrap: on the last page the click does
                                        // nothing.
                                        if (next < adapter.getCount()) {
                                            pager.setCurrentItem(next, true);
                                        }
                                    }
                                }
                            });
                        }
                        if(prevButton != null) {
                            prevButton.setVisibility(View.VISIBLE);
                            prevButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (adapter != null) {
                                        int prev = pager.getCurrentItem() - 1;
                                        // Stops at the first page, so index 0 never moves to -1.
                                        if (prev >= 0) {
                                            pager.setCurrentItem(prev, true);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                // At this point adapter is normally still null, so this builds zero dots and only
                // clears the dot layout.
                updateDots(0);
            }

            // Starts loading only after the pager and buttons exist, because the load results
            // update them.
            loadContent();
        }

        return rootView;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected ViewGroup getScrollableView() {
        // The pager is handed to the base class as the scrollable view.
        return pager;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only selection matters here; scroll events are ignored.
            GuidedTourFragment.this.onPageSelected(position);
        }
    };

    /**
     * Rebuilds every dot from scratch instead of recolouring. For example, 4 pages and position 2
     * give four bullet characters, with the third in white and the rest in the dimmer colour.
     */
    private void updateDots(int position) {
        dotViews = new TextView[adapter != null ? adapter.getCount() : 0];

        dotsLayout.removeAllViews();

        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(getContext());
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(Color.parseColor("#88ffffff"));

            dotsLayout.addView(dotViews[i]);
        }

        // Guards against indexing an empty array when there are no pages.
        if(dotViews.length > 0) {
            dotViews[position].setTextColor(Color.WHITE);
        }
    }

    private void onSkipRequested() {
        // When not shown as a dialog, a back press closes the tour; when a dialog is showing, only
        // the dialog is dismissed.
        if(dialogShowing == false) {
            getActivity().onBackPressed();
        } else {
            dismissDialogIfShowing();
        }
    }

    /**
     * Keeps the buttons consistent with the position. With 3 pages, position 2 is the last index,
     * so the guided button reads Done, or the next arrow is dimmed to alpha 100. Other positions
     * restore Next or full alpha.
     */
    private void onPageSelected(int position) {
        updateDots(position);

        if(adapter != null) {
            int lastIndex = adapter.getCount() - 1;
            if(position == lastIndex) {
                if (isGuidedMode()) {
                    nextDoneButton.setText(getString(ResourceIds.STR_Done));
                } else {
                    if(nextButton != null) {
                        nextButton.setImageAlpha(100);
                    }
                }
            } else {
                if (isGuidedMode()) {
                    nextDoneButton.setText(getString(ResourceIds.STR_Next));
                } else {
                    if(nextButton != null) {
                        nextButton.setImageAlpha(255);
                    }
                    if(prevButton != null) {
                        // The previous arrow is dimmed only on page 0; on the last page its alpha
                        // is left as it was.
                        prevButton.setImageAlpha(position != 0 ? 255 : 100);
                    }
                }
            }
        }
    }

    @Override
    protected boolean isHeaderHidden() {
        // In guided mode the header is hidden as well.
        return isGuidedMode();
    }

    protected boolean isGuidedMode() {
        // Guided mode is the inherited forceDialog flag.
        return forceDialog;
    }

    protected void loadContent() {
        // During a refresh the progress bar is not shown again.
        if(refreshing == false) {
            showProgressBar();
        }

        // The network path is taken only when the navigation item has a non-empty URL and the
        // device is connected. Otherwise the items come straight from the database.
        if(navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty() && NetworkUtils.isConnected(getActivity())) {
            // Marks that a network load is pending; onItemsLoaded reads this flag when deciding
            // whether to hide the progress bar.
            headerLoaded = true;

            DefaultHttpResponse httpResponse = new DefaultHttpResponse();
            httpResponse.setJSONOperation(ServiceRequest.getOp9(navigationItem.getUrl()));

            // Only queued here; the result arrives later through onJSONResponseEvent.
            BaseApplication.getNetworkService().add(new SO_ConnectionTask(httpResponse));
        } else {

            // The offline message appears only when disconnected. A missing URL falls back to the
            // database without a message.
            if(!NetworkUtils.isConnected(getActivity())) {
                showOfflineMessage();
            }

            ContentItemDao contentItemDao = BaseApplication.getDaoSession().getContentItemDao();
            new LoadContentTask(contentItemDao).executeInParallel();
        }
    }

    /**
     * Loads the content items assigned to the current navigation item, off the main thread,
     * ordered by their sort id.
     */
    private class LoadContentTask extends AsyncTask<Void, Void, List<ContentItem>> {

        /**
         * Held weakly, so doInBackground returns null if the DAO has been collected.
         */
        private WeakReference<ContentItemDao> contentItemDao;

        private LoadContentTask(ContentItemDao contentItemDao) {
            this.contentItemDao = new WeakReference<>(contentItemDao);
        }

        @Override
        protected List<ContentItem> doInBackground(Void... params) {
            if(contentItemDao.get() != null) {

                // This string is the tail of a greenDAO raw query that selects from the content
                // item table under alias T. The leading comma adds the assignment table to the
                // FROM list, and the WHERE clause joins the two on the content item id.
                StringBuilder builder = new StringBuilder();

                builder.append(", ");
                builder.append("NAVIGATION_CONTENT_ASSIGNMENT navconass");
                builder.append(" WHERE ");
                builder.append("T." + ContentItemDao.Properties.Id.columnName);
                builder.append(" =  ");
                builder.append("navconass." + NavigationContentAssignmentDao.Properties.Contentitemid.columnName);
                builder.append(" AND ");
                builder.append("navconass." + NavigationContentAssignmentDao.Properties.Navigationitemid.columnName);
                builder.append(" = ");
                // The navigation item id is appended directly as a number, so only the current
                // item's assignments match.
                builder.append(navigationItem.getId());
                builder.append(" ORDER BY ");
                builder.append(ContentItemDao.Properties.Sortid.columnName);

                return contentItemDao.get().queryRawCreate(builder.toString()).list();
            }
            return null;
        }

        // Runs on the shared thread pool instead of the serial executor
        public void executeInParallel(Void... params) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(List<ContentItem> contentItems) {
            // onPostExecute runs on the main thread, so onItemsLoaded may touch the views.
            onItemsLoaded(contentItems);
        }
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem event) {
        // Code 13 is the code that onJSONResponseEvent passes to SO_DatabaseInsertTask, so this
        // runs after a network response has been stored. Clearing headerLoaded lets the following
        // load hide the progress bar even if the list is empty.
        if(event.getCode() == 13) {
            headerLoaded = false;

            //Load Content from DB
            ContentItemDao contentItemDao = BaseApplication.getDaoSession().getContentItemDao();
            new LoadContentTask(contentItemDao).executeInParallel();
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse event) {
        // Only successful responses of operation type 9 are handled; anything else is ignored
        // here.
        if (!event.isError()) {
            if(event.getJSONOperation().getJSONOperationType() == 9) {
                try {
                    // The body is decoded as UTF-8 and parsed into content items. These are stored
                    // under the current navigation item id with result code 13. Parse or insert
                    // failures are printed and dropped.
                    String responseJson = new String(event.getByteArray(), "UTF-8");

                    new SO_DatabaseInsertTask(ContentItem.fromJson(responseJson), 13, navigationItem.getId(), false).executeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onItemsLoaded(List<ContentItem> contentItems) {
        // setItems must run before onPageSelected(0), because the dots and button states depend on
        // the adapter's count.
        setItems(contentItems);

        onPageSelected(0);

        // Progress and refreshing end unless headerLoaded is still true and the list is null or
        // empty. For example, headerLoaded false with 0 items still hides the spinner.
        if(headerLoaded == false || (contentItems != null && contentItems.size() > 0)) {
            CoreApplication.setDebugMode(false);
            hideProgressBar();

            stopRefreshing();
        }
    }

    protected void setItems(List<ContentItem> items) {
        // The adapter is created lazily from the first non-empty list. Later lists, including
        // empty ones, replace the items of the existing adapter.
        if(adapter == null) {
            if(items.size() > 0) {
                adapter = new ContentPagerAdapter(getChildFragmentManager(), items, navigationItem.getId());
                pager.setAdapter(adapter);
            }
        } else {
            adapter.setItems(items);
        }
    }

    /**
     * Builds one MasterDetailContentFragment per content item, either for a URL or for inline
     * content, always with the header hidden.
     */
    public static class ContentPagerAdapter extends FragmentStatePagerAdapter {

        private List<ContentItem> items;
        private long navigationItemId;

        public ContentPagerAdapter(FragmentManager fm, List<ContentItem> items, long navigationItemId) {
            super(fm);
            this.items = items;
            this.navigationItemId = navigationItemId;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return items != null ? items.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // A usable URL takes priority over inline content. An item with neither, or an
            // out-of-range position, yields null.
            if(items != null && items.size() > position) {
                ContentItem selectedContentItem = items.get(position);

                if(selectedContentItem != null) {

                    if (LinkOpener.addHttpScheme(selectedContentItem.getUrl()) != null) {
                        // URL pages enable web controls and web progress and use property type 3.
                        Fragment result = new MasterDetailContentFragment();
                        Bundle args = new Bundle();
                        args.putString("SO_BaseFragment_SelectedNavigationItemTitle", selectedContentItem.getTitle());
                        args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);

                        args.putBoolean("SO_WebViewFragmentShowWebControls", true);
                        args.putBoolean("SO_WebViewFragmentShowWebProgress", true);
                        args.putString("SO_WebViewFragmentWebViewUrl", selectedContentItem.getUrl());
                        args.putLong("SO_CoreBaseFragment_SelectedPropertyId", selectedContentItem.getId());
                        args.putInt("SO_CoreBaseFragment_SelectedPropertyType", 3);

                        args.putBoolean("SO_BaseFragment_HideHeader", true);
                        result.setArguments(args);
                        return result;
                    } else if (selectedContentItem.getContent() != null && !selectedContentItem.getContent().isEmpty()) {
                        // Inline-content pages turn web controls and progress off, pass the
                        // content itself, and use property type 0.
                        Fragment result = new MasterDetailContentFragment();
                        Bundle args = new Bundle();
                        args.putString("SO_BaseFragment_SelectedNavigationItemTitle", selectedContentItem.getTitle());
                        args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);

                        args.putBoolean("SO_WebViewFragmentShowWebControls", false);
                        args.putBoolean("SO_WebViewFragmentShowWebProgress", false);
                        args.putString("SO_WebViewFragmentWebViewContent", selectedContentItem.getContent());
                        args.putLong("SO_CoreBaseFragment_SelectedPropertyId", selectedContentItem.getId());
                        args.putInt("SO_CoreBaseFragment_SelectedPropertyType", 0);

                        args.putBoolean("SO_BaseFragment_HideHeader", true);
                        result.setArguments(args);

                        return result;
                    }
                }
            }

            return null;
        }

        public void setItems(List<ContentItem> items) {
            // The list is stored as given, not copied, and the pager is told to rebuild its pages.
            this.items = items;
            notifyDataSetChanged();
        }

        // Makes the pager rebuild all pages whenever the items change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
