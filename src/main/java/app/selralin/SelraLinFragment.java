/*
 * Lists the children of a parent item in a RecyclerView, with a watchlist badge in the toolbar and
 * an optional search menu. setupEventBusAndToolbar opens any pending search and then runs
 * loadItems. loadItems asks the subclass for a cursor, creates the adapter once or swaps its
 * cursor, and then walks the rows against the inherited pushEntryPathList to jump straight to an
 * item named by a path of ids. getBadgeCount decides whether the toolbar shows the counting badge
 * or the empty badge icon.
 */
package app.selralin;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;

import de.almelor.project.android.baseui.view.SO_RecyclerView;

import app.client.android.core.R;
import app.ui.base.BaseFragment;

import java.util.List;

public abstract class SelraLinFragment extends BaseFragment {

    protected SO_RecyclerView recyclerView;
    protected SelraLinAdapter adapter;
    /**
     * Read from the "ASO_SelraLinFragment_ParentPimItemId" argument, which is -1 when the key is
     * absent; it stays 0 when there are no arguments, and any value of 0 or below counts as the
     * root level in loadItems.
     */
    protected long parentPimItemId;
    /**
     * When true, an empty result leaves the progress bar and the refresh indicator running.
     */
    protected boolean showEmptyState = false;
    /**
     * Opened once on the next setupEventBusAndToolbar and then cleared, so it is applied only
     * once.
     */
    protected String pendingSearchQuery;

    protected abstract Cursor queryItems(long parentPimItemId, String searchText);

    protected abstract int getBadgeCount();

    protected abstract void onBadgeClicked();

    protected abstract SelraLinAdapter newAdapter(Cursor data, long parentPimItemId);

    protected abstract boolean isSearchEnabled();

    protected abstract Long getItemId(Cursor cursor);

    protected abstract String getItemTitle(Cursor cursor);

    protected abstract List<String> getChildIds(String commaSeparatedPath);

    protected abstract void onItemMatched(long matchedId, String title, List<String> nestedIdList);

    /**
     * Delegates to newAdapter; loadItems calls it only while no adapter exists yet.
     */
    protected SelraLinAdapter createAdapter(Cursor data, long parentPimItemId) {
        return newAdapter(data, parentPimItemId);
    }

    @Override
    protected int getMenuResId() {
        if (isSearchEnabled()) {
            return R.menu.menu_selralin_search;
        }

        return R.menu.menu_selralin;
    }

    protected void loadItems() {

        reloadMenu();

        Cursor cursor = null;

        // set the items to the RecyclerViewAdapter
        if (recyclerView != null) {
            cursor = queryItems(parentPimItemId, searchText);
            // The adapter is created and attached once; later calls only swap its cursor and
            // parent id.
            if (adapter == null) {
                adapter = createAdapter(cursor, parentPimItemId);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateCursor(cursor, parentPimItemId);
            }

            boolean handled = false;

            // pushEntryPathList holds ids as strings, and its head is compared with each row's id.
            // Example: with ["12","34"] and a row whose id is 12, "12" is removed and
            // onItemMatched gets (12, its title, ["34"]). The same list is then cleared, so
            // onItemMatched must take what it needs from the list during the call.
            if (pushEntryPathList != null && pushEntryPathList.size() > 0 &&
                    pushEntryPathList.get(0) != null && cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(getItemId(cursor)))) {

                        // remove the first element as it was already handled
                        pushEntryPathList.remove(0);

                        onItemMatched(getItemId(cursor), getItemTitle(cursor), pushEntryPathList);
                        pushEntryPathList.clear();
                        handled = true;
                        break;
                    } else {
                        cursor.moveToNext();
                    }
                }

                // The fallback runs only at the root level, with no match found and exactly one
                // entry left, which getChildIds turns into a list of ids.
                if (!handled && pushEntryPathList != null && pushEntryPathList.size() == 1 && parentPimItemId <= 0) {

                    // if nothing has been found in the root category, try the match in sub levels

                    // get the path of ids for the single entry
                    List<String> pathList = getChildIds(pushEntryPathList.get(0));

                    // moveToFirst rewinds the cursor, which the first scan may have left after the
                    // last row.
                    if (pathList != null && pathList.size() > 0 && cursor.moveToFirst()) {

                        // search the cursor for the first id of the path list
                        while (!cursor.isAfterLast()) {
                            // Example: if getChildIds returns ["5","9"] and a row has id 5,
                            // onItemMatched gets (5, its title, ["9"]), and both lists are then
                            // cleared.
                            if (pathList.size() > 0 && pathList.get(0).equals(Long.toString(getItemId(cursor)))) {

                                // when the matching item has been found, remove it from the path list
                                pathList.remove(0);

                                onItemMatched(getItemId(cursor), getItemTitle(cursor), pathList);

                                // there are no more elements left so break the while loop
                                pathList.clear();
                                pushEntryPathList.clear();
                                break;
                            } else {
                                // there are more elements left so continue with the next cursor element
                                cursor.moveToNext();
                            }
                        }
                    }
                }
            }
        }

        // This hides the indicators in every case except an empty cursor while showEmptyState is
        // true.
        if (cursor == null || cursor.getCount() > 0 || (cursor.getCount() == 0 && !showEmptyState)) {
            hideProgressBar();
            stopRefreshing();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both badge items, with or without a count, lead to onBadgeClicked and consume the tap.
        if (item.getItemId() == R.id.selralin_badge || item.getItemId() == R.id.selralin_badge_empty) {
            onBadgeClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onToolbarCreated(androidx.appcompat.widget.Toolbar toolbar) {

        int badgeSize = 45;

        if (toolbar != null && toolbar.getMenu() != null) {

            // With a count, the empty item is hidden and the badge shows the number; with none,
            // the empty item is shown and the badge is hidden.
            if (getBadgeCount() > 0) {
                Drawable drawable;
                // The two-argument getDrawable needs API 21; older devices use the one-argument
                // form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    drawable = getActivity().getResources().getDrawable(R.drawable.icon_pimwatchlist, null);
                } else {
                    drawable = getActivity().getResources().getDrawable(R.drawable.icon_pimwatchlist);
                }

                if (toolbar.getMenu().findItem(R.id.selralin_badge_empty) != null) {
                    toolbar.getMenu().findItem(R.id.selralin_badge_empty).setVisible(false);
                }

                ActionItemBadge.update(getActivity(), toolbar.getMenu().findItem(R.id.selralin_badge), drawable, new BadgeStyle(
                        BadgeStyle.Style.DEFAULT,
                        R.layout.menu_selralin_badge,
                        getActivity().getResources().getColor(R.color.selralin_badge_background_color),
                        getActivity().getResources().getColor(R.color.selralin_badge_background_selected_color),
                        Color.WHITE,
                        badgeSize
                ), getBadgeCount());
            } else {
                if (toolbar.getMenu().findItem(R.id.selralin_badge_empty) != null) {
                    toolbar.getMenu().findItem(R.id.selralin_badge_empty).setVisible(true);
                }
                ActionItemBadge.hide(toolbar.getMenu().findItem(R.id.selralin_badge));
            }
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        // The search is opened before loadItems runs, and clearing the query keeps it from being
        // opened again on a later setup.
        if (pendingSearchQuery != null && !pendingSearchQuery.isEmpty()) {
            openSearch(pendingSearchQuery);
            pendingSearchQuery = null;
        }

        // Items are reloaded every time the toolbar is set up.
        loadItems();
    }

    @Override
    protected void colorizeToolbarIcons(int color) {
        super.colorizeToolbarIcons(color);

        if (getToolbar() != null && getToolbar().getMenu() != null) {
            // The badge icon lives inside the menu item's action view, so it is found there and
            // tinted with the same color.
            MenuItem item = getToolbar().getMenu().findItem(R.id.selralin_badge);
            if (item != null && item.getActionView() != null) {
                View v = item.getActionView().findViewById(R.id.menu_badge_icon);
                if (v != null && v instanceof ImageView) {
                    ((ImageView) v).setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSearchTextChanged(String searchText) {
        if (adapter != null) {
            // The filter reaches the subclass query through the adapter's FilterQueryProvider.
            adapter.getFilter().filter(searchText);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_recyclerview, contentContainer, true);

            // get a handle to the RecyclerView
            recyclerView = (SO_RecyclerView) contentContainer.findViewById(R.id.fragment_recyclerview);
            if (recyclerView != null) {
                // Fixed size lets RecyclerView skip relayout when only the row contents change.
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
        }

        // set the parent identifier
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentPimItemId = bundle.getLong("ASO_SelraLinFragment_ParentPimItemId", -1);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }

}
