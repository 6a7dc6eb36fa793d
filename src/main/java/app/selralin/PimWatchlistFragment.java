/*
 * Lists watchlists from a subclass-supplied Cursor in a RecyclerView, with search filtering,
 * multi-select deletion in an action mode, a "load saved" mode and a dialog for saving a list
 * under a name. onCreateView builds the list view; loadWatchlists queries with the current
 * searchQuery, creates the adapter on the first call and swaps cursors later, and builds the
 * SelectionTracker once. Rows report long clicks and swipe openings over the event bus, which the
 * two @Subscribe methods handle. The flags inActionMode, loadingSaved, searchQuery and iconified
 * are shared by the callbacks, the toolbar setup and the back-key handling, and they decide which
 * menu, title and row layout are shown.
 */
package app.selralin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.actionmode.ActionModeCallback;
import app.events.SwipeLayoutEvent;
import app.events.ValueEvent;
import app.resource.ids2.DimenIds;
import app.resource.ids2.LayoutIds;
import app.resource.ids2.MenuRes;
import app.resource.ids2.StringIds;
import app.resource.ids2.ViewIds;
import app.ui.base.BaseFragment;

import androidx.recyclerview.selection.SelectionPredicates;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;

import com.daimajia.swipe.SwipeLayout;

import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.helper.TextValidator;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public abstract class PimWatchlistFragment extends BaseFragment {

    protected TextView emptyView;
    protected SO_RecyclerView recyclerView;
    protected SelectableCursorAdapter adapter;
    protected SelectionTracker<Long> selectionTracker;
    /**
     * Mode returned by startActionMode2; null when no action mode has been started.
     */
    protected ActionMode actionMode3;
    protected boolean inActionMode = false;
    protected String searchQuery;
    /**
     * False asks setupSearch to expand the SearchView once; setupSearch then resets it to true.
     */
    protected boolean iconified = true;
    /**
     * True while the list shows saved watchlists instead of the normal list; it changes the
     * toolbar title, hides the save and load items and is passed to the adapter on cursor swaps.
     */
    protected boolean loadingSaved = false;
    /**
     * Row last reported as opening, kept so it can be closed when another row starts to open.
     */
    protected SwipeLayout openSwipeLayout;
    protected AlertDialog saveDialog = null;

    /**
     * Keeps inActionMode and the adapter's selectable state in step with the action mode's
     * lifetime; destroyActionMode undoes what createActionMode sets.
     */
    protected ActionModeCallback actionModeCallback = new ActionModeCallback() {

        @Override
        protected boolean createActionMode(ActionMode mode, Menu menu) {

            mode.getMenuInflater().inflate(MenuRes.menu_pimwatchlist_actionmode, menu);

            inActionMode = true;
            adapter.setSelectable(false);

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            if (item.getItemId() == ViewIds.pimwatch_delete) {

                // With a query active, the SearchView is re-expanded when the toolbar is rebuilt
                // after the deletion.
                if (searchQuery != null && !searchQuery.isEmpty()) {
                    iconified = false;
                }

                if (selectionTracker != null && selectionTracker.hasSelection()) {

                    List<Long> selectedItems = new ArrayList<>();

                    // Selection keys are adapter positions, not item ids, so each key is converted
                    // through the adapter; e.g. keys {0, 2} whose rows have ids 17 and 42 give
                    // idsToDelete [17, 42].
                    for (Long id : selectionTracker.getSelection()) {

                        selectedItems.add(recyclerView.getAdapter().getItemId(id.intValue()));
                    }

                    if (selectedItems.size() > 0) {

                        long[] idsToDelete = new long[selectedItems.size()];

                        for (int i = 0; i < selectedItems.size(); i++) {

                            idsToDelete[i] = selectedItems.get(i);
                        }

                        deleteSelected(idsToDelete);
                    }
                }

                if (mode != null) {
                    // Finishing the mode runs destroyActionMode, which clears the selection and
                    // makes rows selectable again.
                    mode.finish();
                }

                return true;
            } else if (item.getItemId() == ViewIds.pimwatch_select_all) {

                if (selectionTracker != null) {

                    // Acts as a toggle: any selection is cleared; with none, every position from 0
                    // to itemCount - 1 is selected.
                    if (selectionTracker.hasSelection()) {
                        selectionTracker.clearSelection();
                        recyclerView.requestLayout();
                    } else {
                        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
                            selectionTracker.select((long) i);
                        }
                    }

                    // Re-runs onPrepareActionMode so the title shows the new count.
                    invalidateActionMode();
                }

                return true;
            }

            return false;
        }

        @Override
        protected void destroyActionMode(ActionMode mode) {

            if (selectionTracker != null) {
                selectionTracker.clearSelection();
            }

            inActionMode = false;
            recyclerView.requestLayout();

            adapter.setSelectable(true);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // The title is the number of selected keys, e.g. three selected rows give "3";
            // selectionTracker must already be built by loadWatchlists.
            mode.setTitle(Long.toString(selectionTracker.getSelection().size()));

            return true;
        }
    };

    protected SelectionTracker.SelectionObserver<Long> selectionObserver = new SelectionTracker.SelectionObserver<Long>() {
        @Override
        public void onItemStateChanged(Long key, boolean selected) {
            super.onItemStateChanged(key, selected);

            if (selectionTracker != null && selectionTracker.hasSelection()) {
                selectionTracker.getSelection();
            }
        }
    };

    protected abstract void deleteSelected(long ids[]);

    protected abstract ActionMode startActionMode2(ActionMode.Callback callback);

    protected abstract void applySelection(List<Long> selectedIds);

    protected abstract Cursor queryWatchlists(String searchquery);

    protected abstract SelectableCursorAdapter newAdapter(Cursor cu);

    protected abstract boolean isSearchAvailable();

    protected DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

            // Both the down and the up event of Back are consumed while either mode is active, but
            // exitMode runs only on ACTION_UP, so one press leaves the mode once; otherwise false
            // leaves Back to the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && (inActionMode || loadingSaved)) {

                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    exitMode();
                }

                return true;
            }

            return false;
        }
    };

    protected abstract void saveWatchlist(String listname);

    private void setupSearch(Menu menu) {

        // Runs only when the subclass offers search and the menu actually contains the search
        // item.
        if (isSearchAvailable()) {

            MenuItem searchMenuItem = menu.findItem(ViewIds.pimwatchlist_search);

            if (searchMenuItem != null) {

                SearchView editSearch = (SearchView) searchMenuItem.getActionView();

                if (getToolbar() != null) {
                    editSearch.setMaxWidth(getToolbar().getWidth() / 2);
                }

                if (searchQuery != null && !searchQuery.isEmpty()) {
                    // Passing true submits the restored query, so the list is filtered again
                    // through onQueryTextSubmit.
                    editSearch.setQuery(searchQuery, true);

                    if (!iconified) {
                        editSearch.setIconified(false);
                        iconified = true;
                    }
                }

                // Submit and every keystroke filter live; a null or empty query becomes "", so
                // later loadWatchlists calls query without a filter. Returning false keeps
                // SearchView's default handling.
                editSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String searchQuery) {

                        if (searchQuery == null || searchQuery.isEmpty()) {

                            filterWatchlists("");
                            PimWatchlistFragment.this.searchQuery = "";
                        } else {

                            filterWatchlists(searchQuery);
                            PimWatchlistFragment.this.searchQuery = searchQuery;
                        }

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String searchQuery) {

                        if (searchQuery == null || searchQuery.isEmpty()) {

                            filterWatchlists("");
                            PimWatchlistFragment.this.searchQuery = "";
                        } else {

                            filterWatchlists(searchQuery);
                            PimWatchlistFragment.this.searchQuery = searchQuery;
                        }

                        return false;
                    }
                });
            }
        }
    }

    protected void exitMode() {

        // Without an active action mode this leaves the load mode: the back-key listener is
        // removed, rows ticked in load mode are handed to applySelection and then cleared, and the
        // normal list is reloaded.
        if (!inActionMode || this.actionMode3 == null) {
            getDialog().setOnKeyListener(null);

            if (loadingSaved) {

                //apply selections on exit saved / load mode
                if (adapter != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                    applySelection(adapter.getSelectedIds());
                    adapter.clearSelection();
                }
            }

            loadingSaved = false;
            loadWatchlists();

        } else {
            // In action mode only the action mode ends; while still loading saved lists the
            // back-key listener stays so a later Back press leaves the load mode too.
            this.actionMode3.finish();

            if (!loadingSaved) {
                getDialog().setOnKeyListener(null);
            }
        }
    }

    protected void loadWatchlists() {

        // Nothing happens before onCreateView has found the list, or when the query returns no
        // cursor; the progress bar is hidden only after a cursor arrives.
        if (this.recyclerView != null) {

            Cursor cs = queryWatchlists(searchQuery);

            if (cs != null) {

                if (getToolbar() != null) {
                    // selectedNavigationItemTitle comes from the base class; in load mode a fixed
                    // load title replaces it.
                    getToolbar().setTitle(loadingSaved ?
                            getActivity().getString(StringIds.STR_PimWatchlistLoad)
                            : this.selectedNavigationItemTitle);
                }

                // An empty result counts as "no entries" only without search text or in load mode,
                // so a search with no hits hides the overlay instead of showing it; without an
                // overlay view the screen is left through onBackPressed.
                if (cs.getCount() == 0 && (this.searchQuery == null || this.searchQuery.isEmpty() || this.searchQuery.equalsIgnoreCase("") || loadingSaved)) {
                    if (this.emptyView != null) {
                        this.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    if (this.emptyView != null) {
                        this.emptyView.setVisibility(View.GONE);
                    }
                }

                if (this.adapter == null) {
                    this.adapter = createAdapter(cs);
                    this.recyclerView.setAdapter(this.adapter);
                } else {
                    // The flag tells the adapter whether the new rows are saved watchlists.
                    this.adapter.swapCursorWithFlag(cs, loadingSaved);
                }

                // The tracker is built on the first load and kept for later loads. The adapter
                // and observer are attached to it once, which is done below.
                if (selectionTracker == null) {
                    // Keys are adapter positions through PositionKeyProvider, WatchlistKeyProvider
                    // maps a touch to the row's details, long storage keeps the keys across state
                    // saving, and the select-anything predicate allows any number of rows.
                    final SelectionTracker.Builder<Long> builder =
                            new SelectionTracker.Builder<>(
                                    "pim-watch-list-selection",
                                    recyclerView,
                                    new PimWatchlistViewHolder.PositionKeyProvider(),
                                    new PimWatchlistViewHolder.WatchlistKeyProvider(recyclerView),
                                    StorageStrategy.createLongStorage());

                    builder.withSelectionPredicate(SelectionPredicates.<Long>createSelectAnything());
                    selectionTracker = builder.build();
                    adapter.setSelectionTracker(selectionTracker);

                    selectionTracker.addObserver(selectionObserver);
                }

                hideProgressBar();
            }
        }
    }

    /**
     * Hook around the subclass's newAdapter, used only on the first load.
     */
    protected SelectableCursorAdapter createAdapter(Cursor cs) {

        return newAdapter(cs);
    }

    @Override
    protected int getMenuResId() {
        return MenuRes.menu_pimwatchlist_search;
    }

    protected void filterWatchlists(String filter) {

        // Before the first load there is no adapter to filter; the Filter works asynchronously, so
        // notifyDataSetChanged redraws the data held at this moment.
        if (this.adapter != null) {
            this.adapter.getFilter().filter(filter);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.pimwatchlist_save) {

            // Saving is offered only when the list has at least one row; the dialog is kept in
            // saveDialog.
            if (this.adapter != null && this.adapter.getItemCount() > 0) {
                this.saveDialog = createSaveDialog(this.getActivity());
                if (saveDialog != null) {
                    this.saveDialog.show();
                }
            }
        } else if (item.getItemId() == ViewIds.pimwatchlist_load) {

            // Entering load mode installs the back-key listener so Back leaves this mode instead
            // of closing the dialog, then reloads with loadingSaved set.
            loadingSaved = true;

            if (getDialog() != null) {
                getDialog().setOnKeyListener(this.backKeyListener);
            }

            loadWatchlists();
        }

        return super.onOptionsItemSelected(item);
    }

    protected AlertDialog createSaveDialog(Context context) {

        // Padding taken from the default border dimension, applied on all four sides of the name
        // field.
        int _5dp = (int) getResources().getDimension(DimenIds.default_border);

        final EditText alertTextView = new EditText(this.getActivity());
        alertTextView.setSingleLine();
        alertTextView.setPadding(_5dp, _5dp, _5dp, _5dp);
        alertTextView.setHint(StringIds.STR_PimWatchlistSaveWatchlistDialogHint);

        // Pressing Done on the keyboard saves like the OK button: the name must pass validation,
        // then the keyboard is hidden and saveWatchlist gets the text; the dialog is not dismissed
        // here.
        alertTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if (TextValidator.validateRequired(context, v)) {

                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                        saveWatchlist(v.getText().toString());

                        return true;
                    }
                }
                return false;
            }
        });

        // OK gets a null listener here because SaveDialogShowListener replaces its click handling
        // once the dialog is shown; setCancelable(false) keeps Back and outside touches from
        // closing it, leaving Cancel as the way out.
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle(StringIds.STR_PimWatchlistSaveWatchlistDialogTitle)
                .setPositiveButton(StringIds.STR_OK, null)
                .setNegativeButton(StringIds.STR_Cancel, null)
                .setView(alertTextView)
                .setCancelable(false)
                .create();

        dialog.setOnShowListener(new SaveDialogShowListener(this, dialog, context, alertTextView));

        return dialog;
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
    public boolean dismissDialogIfShowing() {

        // In load mode the dismiss request is consumed: load mode ends, ticked rows are applied
        // and cleared, the normal list is reloaded and true reports it handled.
        if (this.loadingSaved) {

            this.loadingSaved = false;

            if (adapter != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                applySelection(adapter.getSelectedIds());
                adapter.clearSelection();
            }

            loadWatchlists();
            return true;
        }

        return super.dismissDialogIfShowing();
    }

    protected void invalidateActionMode() {

        if (this.actionMode3 != null) {
            this.actionMode3.invalidate();
        }
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {

        if (toolbar != null && toolbar.getMenu() != null) {
            // While an action mode is active the toolbar carries the action-mode menu instead of
            // search, save and load.
            if (this.inActionMode) {

                toolbar.getMenu().clear();
                toolbar.inflateMenu(MenuRes.menu_pimwatchlist_actionmode);
            } else {

                setupSearch(toolbar.getMenu());

                MenuItem saveItem = toolbar.getMenu().findItem(ViewIds.pimwatchlist_save);
                if (saveItem != null) {
                    // Save and load are hidden while saved lists are shown, so the load mode
                    // cannot be re-entered from itself.
                    saveItem.setVisible(!this.loadingSaved);
                }

                MenuItem loadItem = toolbar.getMenu().findItem(ViewIds.pimwatchlist_load);
                if (loadItem != null) {
                    loadItem.setVisible(!this.loadingSaved);
                }
            }
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        // An active query marks the SearchView to be expanded the next time setupSearch runs.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            iconified = false;
        }
    }

    @Subscribe
    public void onPIMWatchItemLongClickEvent(ValueEvent valueEvent) {

        if (selectionTracker != null) {

            if (!this.inActionMode) {

                if (getToolbar() != null) {

                    // The row is selected only if the callback's createActionMode ran and set
                    // inActionMode and a mode object came back.
                    this.actionMode3 = startActionMode2(actionModeCallback);

                    //on start actionmode not started => don't select item
                    if (this.inActionMode && this.actionMode3 != null) {

                        selectionTracker.select(Long.valueOf(valueEvent.getValue()));
                        invalidateActionMode();
                    }
                }
            } else {

                // In action mode further long presses add their row; if the selection is empty
                // afterwards the mode is finished, otherwise the title count is refreshed.
                selectionTracker.select(Long.valueOf(valueEvent.getValue()));

                if (!selectionTracker.hasSelection()) {

                    if (this.actionMode3 != null) {
                        this.actionMode3.finish();
                    }
                } else {

                    invalidateActionMode();
                }
            }
        }
    }

    @Subscribe
    public void onPIMWatchlistSwipeEvent(SwipeLayoutEvent swipeLayoutEvent) {

        // Closes the previously opening row with animation before remembering the new one, so only
        // the last reported row stays open.
        if (this.openSwipeLayout != null) {
            this.openSwipeLayout.close(true);
        }

        this.openSwipeLayout = swipeLayoutEvent.getSwipeLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // contentContainer comes from the base class; without it no list is created and
        // loadWatchlists does nothing.
        if (this.contentContainer != null) {

            inflater.inflate(LayoutIds.fragment_pimwatchlist, this.contentContainer, true);

            this.recyclerView = (SO_RecyclerView) this.contentContainer.findViewById(ViewIds.pimwatchlist_parallaxlist);

            if (this.recyclerView != null) {

                this.recyclerView.setHasFixedSize(true);
                this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            }

            // Overlay text shown by loadWatchlists when there are no entries.
            this.emptyView = addOverlayText(StringIds.STR_PimWatchlistNoEntries);
        }

        return this.rootView;
    }

    /**
     * The list is the view the base class treats as scrollable.
     */
    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }
}
