/*
 * Shows media rows from a folder query in a master area (a list, grid or cover-flow layout chosen
 * by displayMode) next to a zoomable detail pager that pages through the same rows. setupLayout
 * inflates the mode's layout into masterContainer. After the next global layout pass it works out
 * offsets from the stored screen size and orientation, posts them on the event bus and hands them
 * to the pager adapter. reloadCursor re-queries the current folder and search text, rebuilds the
 * list adapter and can refill the pager through loadMediaItems. Event-bus subscribers react to
 * page changes, download progress and responses, fullscreen toggles and orientation changes.
 * setupLayout inflates with attach true, so every caller empties masterContainer first.
 */
package app.media.combined;

import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import de.almelor.project.android.baseui.coverflow.SO_CoverFlow;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem;
import de.almelor.project.android.smingo_media.gson.SO_MediaFolderItem;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;

import app.base.BaseApplication;
import app.base.event.ConfigurationHolder;
import app.model.ModelStub;
import app.model.Progress;
import app.net.okhttp.HttpOperation;
import app.res.AppResources;
import app.res.Colors;
import app.res.DefaultIcons;
import app.res.Menus;
import app.res.ViewIds;
import app.media.layout.MediaLayoutMode;
import app.media.list.MediaBaseFragment;
import app.media.list.MediaListAdapter;
import app.media.model.CountHolder;
import app.media.model.DefaultApiResponse;
import app.media.model.IdTimestamp;
import app.media.model.IntentProvider;
import app.media.model.ThumbnailLoader;
import app.media.model.VisibleHolder;
import app.media.pdfpager.MediaDetailPagerAdapter;
import app.media.pdfpager.MediaItem2;
import app.media.pdfpager.RequestProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class MediaCombinedFragment extends MediaBaseFragment {


    /**
     * Orientation recorded in onCreateView, onPause and orientation events. onResume compares
     * against it to decide whether the master layout must be rebuilt.
     */
    protected int lastOrientation;
    /**
     * Cover-flow index saved when a menu option is chosen while in COVER mode. It is restored
     * after the next switch into COVER.
     */
    protected int coverPosition = 0;
    /**
     * Read from the fragment arguments. setupLayout uses it to show or hide the embedded toolbar
     * and its back arrow.
     */
    protected boolean navigationEnabled = true;
    protected LinearLayout masterContainer;

    /**
     * Looked up in onCreateView and may be null if the root layout lacks it. loadMediaItems
     * dereferences it, so it must exist whenever a file row gets loaded.
     */
    protected SO_ZoomImageViewPager detailPager;
    protected MediaDetailPagerAdapter pagerAdapter;

    /**
     * Picks the layout resource and the screen proportions used by setupLayout. It also decides
     * which adapter reloadCursor builds.
     */
    protected MediaLayoutMode displayMode = MediaLayoutMode.LIST;

    /**
     * Built by loadMediaItems from every cursor row in cursor order. The pager adapter is created
     * from the same array, so a pager position indexes this list directly.
     */
    protected List<SO_MediaItem> mediaItems;

    /**
     * Padding handed to the pager adapter: topOffset is used as left padding, bottomOffset as
     * bottom padding. setupLayout sets the side not in use to -1.
     */
    protected int topOffset = -1;
    protected int bottomOffset = -1;

    /**
     * Screen size in pixels used by setupLayout. It comes from the display size at creation and on
     * resume, and from the configuration's dp values in orientation events.
     */
    protected int screenHeight;
    protected int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key defaults to true, so navigation is shown unless the caller turns it
            // off explicitly.
            this.navigationEnabled = getArguments().getBoolean("ASO_MediaCombinedFragment_NavigationEnabled", true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayMode.ordinal();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Recording the orientation here lets onResume detect a rotation that happened while the
        // fragment was paused.
        this.lastOrientation = getResources().getConfiguration().orientation;
        super.onPause();
    }

    @Override
    public void onResume() {
        // The layout is only rebuilt when the orientation changed since the last record. The
        // screen size is measured afresh from the display.
        if (lastOrientation != getResources().getConfiguration().orientation) {
            lastOrientation = getResources().getConfiguration().orientation;
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            // The container is emptied first because setupLayout inflates the new layout attached
            // to it. Otherwise the old and new layouts would stack.
            if (masterContainer != null) {
                masterContainer.removeAllViews();
            }
            setupLayout(LayoutInflater.from(getActivity()), screenWidth, screenHeight);
        }
        super.onResume();
    }

    /**
     * Returns true only when both lists have the same length and the same ids at each position, so
     * a reordering counts as a mismatch. Two empty lists match. loadMediaItems uses this to decide
     * whether the existing pager adapter can be kept.
     */
    public boolean itemsMatch(List<SO_MediaItem> filteredItems, List<MediaItem2> currentItems) {
        // Check if sizes are no equal
        if (filteredItems.size() != currentItems.size()) {
            return false;
        } else {
            // Iterate through all filtered items beginning with the first item
            for (int i = 0; i < filteredItems.size(); i++) {
                SO_MediaItem currentFiltered = filteredItems.get(i);
                MediaItem2 currentReal = currentItems.get(i);
                // Check if the ids differ
                if (!currentFiltered.getId().equals(currentReal.getId())) {
                    return false;
                }
            }
        }
        // return true if all matches
        return true;
    }

    /**
     * First saves state from the outgoing mode, then rebuilds the master area for the chosen mode.
     * Each of the three menu ids sets the mode, empties the container, re-runs setupLayout and
     * calls reloadCursor(false), which rebuilds the list adapter without refilling the pager. The
     * result always comes from the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // save old layout values
        switch (displayMode) {
            case LIST:
                break;
            case GRID:
                break;
            case COVER:
                if (coverFlow != null)
                    coverPosition = coverFlow.getSelectedItemPosition()-1;
                break;
            default:
                // Reached only for modes other than LIST, GRID and COVER, and it discards any
                // saved cover position.
                coverPosition = 0;
                break;
        }

        if (itemId == ViewIds.combined_list) {
            displayMode = MediaLayoutMode.LIST;
            // setupLayout inflates attached to masterContainer, so clearing it here keeps only the
            // new mode's views.
            masterContainer.removeAllViews();
            setupLayout(LayoutInflater.from(getActivity()), screenWidth, screenHeight);
            reloadCursor(false);
        } else if (itemId == ViewIds.combined_grid) {
            displayMode = MediaLayoutMode.GRID;
            masterContainer.removeAllViews();
            setupLayout(LayoutInflater.from(getActivity()), screenWidth, screenHeight);
            reloadCursor(false);
        } else if (itemId == ViewIds.combined_cover) {
            displayMode = MediaLayoutMode.COVER;
            masterContainer.removeAllViews();
            setupLayout(LayoutInflater.from(getActivity()), screenWidth, screenHeight);
            reloadCursor(false);
            if (coverFlow != null) {
                // Defers the scroll to the next global layout pass, after the new cover flow has
                // been inflated. The listener unregisters itself on its first call, so it runs
                // once. Versions before Jelly Bean only offer the older removal method name.
                coverFlow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            MediaCombinedFragment.this.coverFlow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            MediaCombinedFragment.this.coverFlow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // Reads coverFlow when the callback runs, which is the view found by the
                        // setupLayout call above.
                        coverFlow.scrollToItem(coverPosition);
                    }
                });
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Queries the open folder, or the top level when folderItem is null, filtered by searchText.
     * Only LIST and COVER get a new adapter, and only if their view exists; in GRID mode
     * listAdapter keeps its previous value. With loadItems set, the first non-folder row is
     * selected and the pager is filled from the whole cursor. Afterwards the pending push path is
     * followed.
     */
    protected void reloadCursor(boolean loadItems) {
        final Cursor cursor;
        if (folderItem == null) {
            cursor = queryItems(null, searchText, true);
        } else {
            cursor = queryItems(this.folderItem.getId(), searchText, true);
        }

        if (cursor != null) {
            switch (displayMode) {
                case LIST:
                    if (recyclerView != null) {
                        listAdapter = new MediaListAdapter(getActivity(), AppResources.row_medialist, cursor, this, displayMode, offlineLoading, false);
                    }
                    break;
                case COVER:
                    if (coverFlow != null) {
                        listAdapter = new MediaListAdapter(getActivity(), AppResources.row_mediacoverflow, cursor, this, displayMode, offlineLoading, false);
                    }
                    break;
                default:
                    break;
            }

            if (loadItems) {
                boolean loadedFile = false;

                if (cursor.moveToFirst()) {
                    // loadMediaItems walks this same cursor to its end. After the first file is
                    // loaded, the following moveToNext finds the cursor past the last row, and the
                    // scan stops.
                    while (!cursor.isAfterLast()) {
                        // Load the first entry that is not a folder into the detail pager
                        if (cursor.getInt(4) != 1 && !loadedFile) {
                            Long id = cursor.getLong(0);
                            // The position this returns is not used. Only its scan of the adapter
                            // cursor runs.
                            onItemLongClick(cursor.getPosition(), id);
                            loadMediaItems(cursor, id);
                            loadedFile = true;
                        }
                        cursor.moveToNext();
                    }
                }
                // When the result is empty or contains only folders, the pager loses its adapter.
                // It would otherwise keep showing files from the previous folder.
                if (!loadedFile && detailPager != null) {
                    pagerAdapter = null;
                    detailPager.setAdapter(null);
                }
            }

            // Follow the pending push entry path
            if (pushEntryPathList != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0) != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // The size is checked again on each row because entries are removed inside
                        // the loop. get(0) on an empty list would throw.
                        if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(cursor.getLong(0)))) {
                            pushEntryPathList.remove(0);
                            updateItemTags(cursor.getLong(0), pushEntryPathList);
                        }
                        cursor.moveToNext();
                    }
                }
            }
        }
    }

    /**
     * Does nothing when masterContainer is null. The sizes are copied into finals because the
     * layout listener reads them later, after this method has returned.
     */
    private void setupLayout(LayoutInflater inflater, int screenWidth, int screenHeight) {
        if (masterContainer != null) {
            final int width = screenWidth;
            final int height = screenHeight;

            inflater.inflate(displayMode.getLayoutResourceID(), masterContainer, true);
            // Runs once, on the next global layout of the root view, and then removes itself. It
            // picks between a strip at the bottom and a column on the left, then resizes the
            // container and pushes the matching offsets to the pager.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        MediaCombinedFragment.this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        MediaCombinedFragment.this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    // && binds tighter than ||, so this reads as (portrait on a non-tablet) or
                    // COVER mode. COVER therefore always uses the bottom-strip branch, even in
                    // landscape or on a tablet.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !BaseApplication.isTablet() || displayMode == MediaLayoutMode.COVER) {
                        if (displayMode != MediaLayoutMode.COVER) {
                            // For example, height 1920 with a portrait proportion of 3 gives a
                            // bottomOffset of 640.
                            bottomOffset = height / displayMode.getPortraitScreenProportion();
                        } else {
                            bottomOffset = -1;
                        }
                        topOffset = -1;
                        // In this branch the posted value is always -1, because topOffset was just
                        // reset.
                        BaseApplication.getEventBus().post(new CountHolder(topOffset));
                        if (pagerAdapter != null) {
                            // Set bottom margin for all views in viewpager
                            pagerAdapter.setLeftPadding(topOffset);
                            pagerAdapter.setBottomPadding(bottomOffset);
                            pagerAdapter.notifyDataSetChanged();
                        }

                        // The strip spans the full width and is height divided by the portrait
                        // proportion tall. In COVER mode it is sized this way even though
                        // bottomOffset stays -1.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.FILL_PARENT,
                                height / displayMode.getPortraitScreenProportion());
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        masterContainer.setLayoutParams(params);

                        if (displayMode == MediaLayoutMode.GRID) {
                            // Subclasses receive the strip height in pixels through this call.
                            // Only GRID mode triggers it.
                            applyCoverPosition(height / displayMode.getPortraitScreenProportion());
                        }
                    } else {
                        // 16 dp converted to pixels for the current display. It is used both as
                        // the container margin and as extra pager padding.
                        final int margin = DisplayUtils.dpToPx(16, getActivity());

                        bottomOffset = -1;
                        // The left column width plus one margin. For example, width 1920,
                        // proportion 3 and a 32 px margin give 640 + 32 = 672.
                        topOffset = (width / displayMode.getLandscapeScreenProportion()) + margin;

                        BaseApplication.getEventBus().post(new CountHolder(topOffset));
                        if (pagerAdapter != null) {
                            // Set left margin for all views in viewpager
                            pagerAdapter.setLeftPadding(topOffset);
                            pagerAdapter.setBottomPadding(bottomOffset);
                            pagerAdapter.notifyDataSetChanged();
                        }

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                (width / displayMode.getLandscapeScreenProportion()),
                                RelativeLayout.LayoutParams.FILL_PARENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        // The top margin adds the host toolbar's height, read during the layout
                        // pass. It is zero when no host toolbar exists.
                        params.setMargins(margin, margin + (getToolbar() != null ? getToolbar().getHeight() : 0), 0, margin);
                        masterContainer.setLayoutParams(params);

                        if (displayMode == MediaLayoutMode.GRID) {
                            applyCoverPosition(width / displayMode.getLandscapeScreenProportion());
                        }
                    }
                }
            });

            // Set up the navigation of the embedded toolbar
            Toolbar toolbar = (Toolbar) masterContainer.findViewById(ViewIds.fragment_mediacombined_toolbar);
            if (toolbar != null) {
                if (navigationEnabled) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setNavigationIcon(DefaultIcons.default_arrow_back);
                    if (getToolbar() != null) {
                        // Copies the host toolbar's alpha so both toolbars show the same
                        // transparency.
                        toolbar.setAlpha(getToolbar().getAlpha());
                    }
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().onBackPressed();
                        }
                    });
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }

            // Load SwipeRefreshLayout, if attached in specified Layout
            switch (displayMode) {
                case LIST:
                    swipeRefreshLayout = (SwipeRefreshLayout) masterContainer.findViewById(ViewIds.mediabase_refreshlayout);
                    if (swipeRefreshLayout != null) {
                        if (isSwipeRefreshEnabled()) {
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshLayout.setColorSchemeResources(Colors.accent_color);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    // The flag is set before the base refresh runs, on every
                                    // pull-to-refresh.
                                    refreshOnResume = true;
                                    MediaCombinedFragment.this.onRefresh();
                                }
                            });
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                    break;
                case GRID:
                    swipeRefreshLayout = (SwipeRefreshLayout) masterContainer.findViewById(ViewIds.mediabase_refreshlayout);
                    if (swipeRefreshLayout != null) {
                        if (isSwipeRefreshEnabled()) {
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshLayout.setColorSchemeResources(Colors.accent_color);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    refreshOnResume = true;
                                    MediaCombinedFragment.this.onRefresh();
                                }
                            });
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                    break;
                case COVER:
                    // swipeRefreshLayout is not looked up in this branch. It still holds the view
                    // found by an earlier LIST or GRID layout, or whatever the base class set.
                    coverFlow = (SO_CoverFlow) masterContainer.findViewById(ViewIds.media_coverflow);

                    if (coverFlow != null) {
                        coverFlow.setType(0);
                        coverFlow.setOverScrollBounceEnabled(true);
                        coverFlow.setInfiniteScrollEnabled(false);
                    }

                    // The cover flow is linked to the refresh layout only when refreshing is
                    // enabled and such a layout is known.
                    if (coverFlow != null && swipeRefreshLayout != null && isSwipeRefreshEnabled()) {
                        coverFlow.setSwipeRefreshLayout(swipeRefreshLayout);
                    }
                    break;
            }
        }
    }

    /**
     * Hook called after layout in GRID mode with the master area's size in pixels: the strip
     * height in the bottom branch, the column width in the left branch. The base version does
     * nothing.
     */
    protected void applyCoverPosition(int indentPosition) {
        // Please override me
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment's view is returned to the caller.
        this.rootView = (ViewGroup) inflater.inflate(AppResources.fragment_mediacombined, container, false);
        this.lastOrientation = getResources().getConfiguration().orientation;

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        // The first sizing uses the display size in pixels, as does a rotation noticed on resume.
        // Orientation change events instead use the configuration dp values converted to pixels.
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        masterContainer = (LinearLayout) rootView.findViewById(ViewIds.fragment_mediacombined_master_container);

        detailPager = (SO_ZoomImageViewPager) rootView.findViewById(ViewIds.fragment_mediacombined_detail_viewpager);
        if (detailPager != null) {
            detailPager.setUseDefaultMeasure(true);
            // Each page change posts an IdTimestamp of the page position and that item's id. This
            // is the same event type that onMediaPreviewPagerChangePageEvent consumes.
            detailPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mediaItems != null) {
                        // No event is posted before loadMediaItems has filled the list.
                        BaseApplication.getEventBus().post(new IdTimestamp(position, mediaItems.get(position).getId()));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        setupLayout(inflater, screenWidth, screenHeight);

        return rootView;
    }

    /**
     * Filters the existing adapter in place without a new query. When no adapter exists, a search
     * change has no effect.
     */
    @Override
    protected void onSearchTextChanged(String searchText) {
        if (listAdapter != null) {
            listAdapter.getFilter().filter(searchText);
            listAdapter.refresh();
        }
    }

    /**
     * Returns itemPosition plus the number of folder rows found before the row whose id is itemId.
     * For example, rows folder, folder, file 9 with itemId 9 and itemPosition 0 give 2. A null id,
     * an empty cursor or an id not found returns itemPosition unchanged. The adapter cursor is
     * left moved. listAdapter must be set whenever itemId is not null.
     */
    @Override
    public int onItemLongClick(int itemPosition, Long itemId) {
        if (itemId != null) {
            int i = 0;
            if (listAdapter.getCursor() != null && listAdapter.getCursor().moveToFirst()) {
                while (!listAdapter.getCursor().isAfterLast()) {
                    // Comparing long with Long unboxes itemId, so the values are compared, not
                    // references.
                    if (listAdapter.getCursor().getLong(0) == itemId) {
                        switch (displayMode) {
                            case LIST:
                                break;
                            case GRID:
                                break;
                            default:
                                break;
                        }
                        return itemPosition + i;
                    }
                    // Folders (column 4 == 1) shift the position
                    if (listAdapter.getCursor().getInt(4) == 1) {
                        i += 1;
                    }
                    listAdapter.getCursor().moveToNext();
                }
            }
        }

        switch (displayMode) {
            case LIST:
                break;
            case GRID:
                break;
            default:
                break;
        }

        return itemPosition;
    }

    /**
     * Replaces mediaItems with one item per cursor row and records the position of the row with
     * the given id. That position is 0 if the id is absent. A null or empty cursor changes
     * nothing. The cursor is left past its last row, which reloadCursor relies on to end its scan.
     */
    private void loadMediaItems(final Cursor c, long id) {
        if (c != null && c.moveToFirst()) {
            mediaItems = new ArrayList<>();
            int x = 0;
            while (!c.isAfterLast()) {
                SO_MediaItem item = new SO_MediaItem(c.getLong(0), c.getLong(8), c.getString(1), c.getString(2), c.getString(3), c.getInt(9), null, c.getLong(10), null, c.getString(12), c.getString(5), c.getString(11), c.getString(6), c.getLong(7), c.getInt(14), c.getString(15), c.getString(17), c.getLong(16), c.getLong(18));
                if (item.getId() == id) {
                    x = c.getPosition();
                }
                mediaItems.add(item);
                c.moveToNext();
            }

            // The existing adapter is kept only when its items have the same ids in the same
            // order. Otherwise a new one is built from the current offsets and helperProvider.
            if (pagerAdapter == null || pagerAdapter.getItems() == null || !itemsMatch(mediaItems, pagerAdapter.getItems())) {
                // The offsets are taken at construction. Later changes reach the adapter only
                // through the setters called in setupLayout.
                pagerAdapter = new MediaDetailPagerAdapter(getActivity(), mediaItems.toArray(new SO_MediaItem[mediaItems.size()]), autoLoadImages, true, topOffset, bottomOffset, helperProvider);
                detailPager.setAdapter(pagerAdapter);
                detailPager.setCurrentItem(x);
            } else {
                // With unchanged items only the current page moves, and the existing pages stay.
                detailPager.setCurrentItem(x);
            }
        }
    }

    /**
     * Every request goes through createHelper at call time, so a subclass override applies to the
     * pager's network requests.
     */
    protected RequestProvider helperProvider = new RequestProvider() {
        @Override
        public HttpOperation getConnectionRequest() {
            return createHelper();
        }
    };

    /**
     * Default connection for the pager. Subclasses replace it by overriding this method.
     */
    protected HttpOperation createHelper() {
        // Please override me
        return new HttpOperation();
    }

    /**
     * A hidden host toolbar is treated as fullscreen and restored first. This is the same as the
     * un-hide branch of onTriggerImageFullscreenEvent, but no VisibleHolder is posted. Otherwise
     * an open folder is replaced by its parent and reloaded with the pager refilled. Only at the
     * top level does the base class handle back.
     */
    @Override
    public boolean handleBackPressed() {
        // Leave fullscreen first, then navigate up to the parent folder
        if (getToolbar() != null && getToolbar().getVisibility() == View.GONE) {
            if (masterContainer != null) {
                masterContainer.setVisibility(View.VISIBLE);
            }
            getToolbar().setVisibility(View.VISIBLE);
            // Up to Jelly Bean the window fullscreen flag is cleared. Later versions reset the
            // decor view's system UI visibility.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            return true;
        } else {
            if (folderItem != null) {
                folderItem = folderItem.getParentItem();
                reloadCursor(true);
                return true;
            } else {
                return super.handleBackPressed();
            }
        }
    }

    /**
     * Inner Event Handlers
     */

    @Subscribe
    public void onAbortConnectionTaskEvent(ModelStub event) {
        if (pagerAdapter != null) {
            // Clears the pager's download state when an abort event arrives. Nothing happens
            // before a pager adapter exists.
            pagerAdapter.resetDownloadState(detailPager);
        }
    }

    @Subscribe
    public void onMediaIntentEvent(IntentProvider event) {
        // The event supplies the intent, and the activity starts it unchanged.
        getActivity().startActivity(event.createIntent());
    }

    @Subscribe
    public void onMediaPreviewPagerChangePageEvent(IdTimestamp event) {
        switch (displayMode) {
            case LIST:
                if (recyclerView != null) {
                    onItemLongClick(event.getId(), event.getTimestamp());
                }
                break;
            case COVER:
                if (coverFlow != null) {
                    int position = event.getId();
                    // With an active search, the position is shifted by the folder rows found
                    // before the row with the event's id. For example, page 2 with two earlier
                    // folders scrolls to 4. Without a search, or when no row matches, the raw
                    // position is used.
                    if (this.searchText != null && !this.searchText.isEmpty() && listAdapter.getCursor() != null && listAdapter.getCursor().moveToFirst()) {
                        int skipCount = 0;
                        while (!listAdapter.getCursor().isAfterLast()) {
                            if (listAdapter.getCursor().getLong(0) == event.getTimestamp()) {
                                coverFlow.scrollToItem(position + skipCount);
                                return;
                            }
                            if (listAdapter.getCursor().getInt(4) == 1) {
                                skipCount++;
                            }
                            listAdapter.getCursor().moveToNext();
                        }
                    }
                    coverFlow.scrollToItem(position);
                }
                break;

        }
    }

    @Subscribe
    public void onProgressUpdateEvent(Progress event) {
        if (pagerAdapter != null) {
            // Forwards the percentage along with the pager so the adapter can update the visible
            // page.
            pagerAdapter.setDownloadProgress(event.getPercent(), detailPager);
        }
    }

    @Subscribe
    public void onResponseEvent(DefaultApiResponse event) {
        if (!event.isError() && event.getByteArray() != null) {
            try {
                String fileName = event.getJSONOperation().getURLString();
                if (TextValidator.containsInvalidChars(fileName)) {
                    fileName = TextValidator.removeInvalidChars(fileName);
                }
                File file = new File(getActivity().getFilesDir(), fileName);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(event.getByteArray());
                bos.flush();
                bos.close();

                if (pagerAdapter != null) {
                    pagerAdapter.updateItemView(event.getRequestCode(), detailPager);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onTriggerImageFullscreenEvent(ThumbnailLoader event) {
        // Toggles Slider visibility when tapping on image
        if (getToolbar() != null) {
            if (getToolbar().getVisibility() == View.VISIBLE) {
                BaseApplication.getEventBus().post(new VisibleHolder(true));


                if (masterContainer != null) {
                    masterContainer.setVisibility(View.GONE);
                }
                getToolbar().setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } else {
                BaseApplication.getEventBus().post(new VisibleHolder(false));

                if (masterContainer != null) {
                    masterContainer.setVisibility(View.VISIBLE);
                }
                getToolbar().setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        }
    }

    @Subscribe
    public void onOrientationChangeEvent(ConfigurationHolder event) {
        // Fullscreen is left before relayout by running the toggle, which takes the show branch
        // because the toolbar is hidden. The ThumbnailLoader passed in only serves to make that
        // call.
        if (getToolbar() != null && getToolbar().getVisibility() == View.GONE) {
            onTriggerImageFullscreenEvent(new ThumbnailLoader(null));
        }

        // Updating this here keeps onResume from rebuilding the layout a second time for the same
        // rotation.
        this.lastOrientation = event.getConfiguration().orientation;

        this.screenWidth = DisplayUtils.dpToPx(event.getConfiguration().screenWidthDp, getActivity());
        this.screenHeight = DisplayUtils.dpToPx(event.getConfiguration().screenHeightDp, getActivity());

        // masterContainer is cleared first, because setupLayout inflates with attach=true.
        if (masterContainer != null) {
            masterContainer.removeAllViews();
        }
        setupLayout(LayoutInflater.from(getActivity()), screenWidth, screenHeight);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getToolbar() != null) {
            // The menu is inflated onto the host toolbar, so without one no options appear.
            getToolbar().inflateMenu(Menus.menu_mediacombined);
        }
    }

    @Override
    protected void reloadAfterSelection() {
        // Refills the pager as well as the list, unlike the menu-driven reloads.
        reloadCursor(true);
    }

    @Override
    public Cursor searchItems(String searchText) {
        if (this.folderItem != null) {
            return queryItems(this.folderItem.getId(), searchText, true);
        } else {
            return queryItems(null, searchText, true);
        }
    }

    @Override
    public void onItemSelected(int position, Object id, boolean suppressSound) {
        long idObject = (Long) id;
        if (listAdapter != null && listAdapter.getCursor() != null && listAdapter.getCursor().getCount() > position && listAdapter.getCursor().moveToPosition(position)) {
            Cursor c = listAdapter.getCursor();
            if (c != null && c.getLong(0) == idObject) {
                // Media file selected. Show it in the detail pager
                if (c.getInt(4) != 1) {
                    ISO_MediaFolderItem myMediaItem = null;
                    if (folderItem != null) {
                        myMediaItem = folderItem;
                    }
                    Cursor mc = queryItems(myMediaItem != null ? myMediaItem.getId() : null, searchText, false);

                    // Passing idObject makes the pager open on the selected file within the
                    // freshly queried rows.
                    loadMediaItems(mc, idObject);

                    mc.close();
                } else {
                    // The folder is built from the current row. The adapter's cursor is closed
                    // only once the reload has replaced the adapter.
                    this.folderItem = new SO_MediaFolderItem(c);
                    // Folder opened. Reload here
                    reloadCursor(true);
                    if (listAdapter == null || listAdapter.getCursor() != c) {
                        c.close();
                    }
                }
            }
        }
    }
}
