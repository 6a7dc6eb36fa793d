/*
 * Shows the live PIM watchlist or, while loadingSaved is set, the list of saved watchlists, and
 * turns list events into database changes that run in background AsyncTasks. Clicks, removals and
 * additions arrive through onPIMItemWatchListClickEvent. ToggleItemsTask edits the live watchlist
 * table, SaveWatchlistTask copies the live table into a named saved watchlist, and
 * UpdateWatchlistsTask deletes saved watchlists or loads their items back into the live table,
 * each reloading the list in onPostExecute on the main thread. The loadingSaved flag, also handed
 * to the adapter in newAdapter, decides which table the queries, deletions and clicks address.
 * When started with the choose-and-finish argument, loading saved watchlists writes nothing to the
 * live table: the chosen pim item ids are posted as an IdSelection once the dialog is dismissed or
 * back is pressed.
 */
package de.almelor.project.android.core.pimdetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.selralin.PimWatchlistFragment;
import app.selralin.SelectableCursorAdapter;
import app.res.ids3.LayoutIds;
import app.res.ids3.ResourceIds;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.PIMItem;
import de.almelor.project.android.core.database.PIMWatchlistItem;
import de.almelor.project.android.core.database.PIMWatchlistItemDao;
import de.almelor.project.android.core.database.SavedPIMWatchlist;
import de.almelor.project.android.core.database.SavedPIMWatchlistDao;
import de.almelor.project.android.core.database.SavedPIMWatchlistItem;
import de.almelor.project.android.core.event.PIMItemWatchListChangedEvent;
import de.almelor.project.android.core.form.IdSelection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class PIMWatchlistFragment extends PimWatchlistFragment {

    /**
     * Header column that loadHeaderForSelection matches against selectedPropertyId. It is set by
     * setSelectedProperty and stays null until then, which sends loadHeaderForSelection to the
     * default header.
     */
    protected Property headerFilterProperty;
    protected long selectedPropertyId;

    /**
     * Navigation item whose header loadDefaultHeader looks up; -1 skips that lookup.
     */
    protected long selectedNavigationItemId;
    /**
     * Set only from the onCreate argument. When true, cancelling or loading saved watchlists ends
     * the fragment by posting an IdSelection instead of editing the live watchlist.
     */
    protected boolean chooseAndFinish = false;

    /**
     * Reloads the list for the current mode and then ends any refresh indicator; onCreateView
     * calls it after the header state is set.
     */
    private void refreshViews() {
        // update watchlist-content and stop refreshing
        loadWatchlists();
        stopRefreshing();
    }

    @Override
    protected boolean isSearchAvailable() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    /**
     * Does nothing; swipe refresh is reported as disabled above.
     */
    @Override
    protected void onRefresh() {

    }

    /**
     * Stores the id first so that loadDefaultHeader sees it. Ids of zero or below skip loadDeep,
     * and the result of loadDeep is not kept here.
     */
    private void setSelectedNavigationItem(long selected) {
        selectedNavigationItemId = selected;
        // ensure loaded relations
        if (selectedNavigationItemId > 0) {
            CoreApplication.getDaoSession().getNavigationItemDao()
                    .loadDeep(selectedNavigationItemId);
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void exitMode() {
        // Handles leaving the choose-and-finish saved list when no action mode is active. The back
        // key listener is detached and loadingSaved is cleared first, so a repeated call falls
        // through to the superclass. Checked watchlists are then applied through applySelection,
        // or a null IdSelection reports that nothing was chosen.
        if(!inActionMode && loadingSaved && chooseAndFinish) {
            if (getDialog() != null) {
                getDialog().setOnKeyListener(null);
            }
            loadingSaved = false;

            if(adapter != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                // apply watchlist on cancel
                applySelection(adapter.getSelectedIds());
                // Cleared only after applySelection has copied the ids into its own long array and
                // started the task, so the same ids are not applied twice.
                adapter.clearSelection();
            } else {
                // send a null selection
                BaseApplication.getEventBus().post(new IdSelection(null));

                // Only the empty-selection path dismisses here; with a selection,
                // UpdateWatchlistsTask dismisses the dialog in its onPostExecute.
                if (dialogShowing && getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        } else {
            super.exitMode();
        }
    }

    @Override
    protected void deleteSelected(long[] selectedIds) {
        // The ids are saved watchlist ids while loadingSaved is set and pim item ids otherwise, so
        // the matching task deletes either whole saved watchlists or live watchlist entries. A
        // null or empty array does nothing.
        if(selectedIds != null && selectedIds.length > 0) {
            if(loadingSaved) {
                new UpdateWatchlistsTask(selectedIds, false, getActivity()).start();
            } else {
                new ToggleItemsTask(selectedIds, false).start();
            }
        }
    }

    @Override
    protected ActionMode startActionMode2(ActionMode.Callback mActionModeCallback) {
        // Returns null when there is no second toolbar, so no action mode is started.
        if (getToolbar2() != null) {
            return getToolbar2().startActionMode(mActionModeCallback);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Starts from the fixed default link and lets the first header row of the navigation item
     * override it. A non-empty media url replaces the link; failing that, a non-empty color only
     * tints the toolbar and the default image is still loaded. The title is applied whichever of
     * the two was used.
     */
    protected void loadDefaultHeader() {
        String headerLink = "default_parallax_header";
        if (selectedNavigationItemId != -1) {
            // look up the header configured for the navigation item
            QueryBuilder<HeaderItem> headerItemQueryBuilder = CoreApplication.getDaoSession().getHeaderItemDao().queryBuilder();
            headerItemQueryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(selectedNavigationItemId));
            List<HeaderItem> headerItems = headerItemQueryBuilder.list();
            // When several rows match, only the first is used.
            if (headerItems.size() > 0) {
                HeaderItem headerItem = headerItems.get(0);
                // replace media-item
                MediaItem headerMediaItem = CoreApplication.getDaoSession().getMediaItemDao().load(headerItem.getMediaitemid());
                if (headerMediaItem != null && headerMediaItem.getUrl() != null && !headerMediaItem.getUrl().isEmpty()) {
                    headerLink = headerMediaItem.getUrl();
                } else if (headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
                    setToolbarColor(headerItem.getColor());
                }
                // replace title-view
                if (headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
                    addTitleView(headerItem.getTitle());
                }
            }
        }

        // Reached on every path, so an image is requested every time, either the default link or
        // the media url.
        loadHeaderImage(headerLink);
    }

    @Override
    public boolean dismissDialogIfShowing() {
        // Differs from exitMode: it also runs during an action mode when no dialog is shown. It
        // returns true only when a selection was applied; after posting the null selection it
        // returns false without dismissing anything itself.
        if ((!dialogShowing || !inActionMode) && loadingSaved && chooseAndFinish) {
            loadingSaved = false;
            if(adapter != null && adapter.getSelectedIds() != null && adapter.getSelectedIds().size() > 0) {
                // apply watchlist on cancel
                applySelection(adapter.getSelectedIds());
                adapter.clearSelection();
                return true;
            } else {
                // send a null selection
                BaseApplication.getEventBus().post(new IdSelection(null));
            }
            return false;
        } else {
            return super.dismissDialogIfShowing();
        }
    }

    /**
     * Unlike loadDefaultHeader, only the media url of the matched row is used, and color and title
     * are ignored. Any miss falls back to loadDefaultHeader: no property, an id of zero or below,
     * no row, or no url.
     */
    protected void loadHeaderForSelection() {
        if (headerFilterProperty != null && selectedPropertyId > 0) {
            QueryBuilder<HeaderItem> headerItemQueryBuilder = CoreApplication.getDaoSession().getHeaderItemDao().queryBuilder();
            headerItemQueryBuilder.where(headerFilterProperty.eq(selectedPropertyId));
            List<HeaderItem> headerItems = headerItemQueryBuilder.list();
            if (headerItems.size() > 0) {
                HeaderItem headerItem = headerItems.get(0);
                // replace media-item
                MediaItem headerMediaItem = CoreApplication.getDaoSession().getMediaItemDao().load(headerItem.getMediaitemid());
                if (headerMediaItem != null && headerMediaItem.getUrl() != null && !headerMediaItem.getUrl().isEmpty()) {
                    loadHeaderImage(headerMediaItem.getUrl());
                } else {
                    // reset default header
                    loadDefaultHeader();
                }

            } else {
                // reset default header
                loadDefaultHeader();
            }
        } else {
            // reset default header
            loadDefaultHeader();
        }
    }

    /**
     * Stores the id even for unknown types, maps the type code onto the header column to filter by
     * (type 3 selects Contentitemid, for example), then reloads the header.
     */
    protected void setSelectedProperty(long selected, int selectedType) {
        this.selectedPropertyId = selected;
        // unknown types keep the previous filter property
        switch (selectedType) {
            case 1:
                headerFilterProperty = HeaderItemDao.Properties.Sessioneventitemid;
                break;

            case 3:
                headerFilterProperty = HeaderItemDao.Properties.Contentitemid;
                break;

            case 2:
                headerFilterProperty = HeaderItemDao.Properties.Organizationitemid;
                break;

            case 4:
                headerFilterProperty = HeaderItemDao.Properties.Useritemid;
                break;

            case 5:
                headerFilterProperty = HeaderItemDao.Properties.Usergroupitemid;
                break;

            case 0:
                headerFilterProperty = HeaderItemDao.Properties.Navigationitemid;
                break;
        }

        // load header based on configuration
        loadHeaderForSelection();
    }

    @Subscribe
    public void onPIMItemWatchListClickEvent(PIMItemWatchListChangedEvent event) {
        // Dispatches on the event action. Action 1 is a row click whose effect depends on the
        // current mode, 3 removes the row's entry, and 2 adds the pim item to the live watchlist.
        switch (event.getAction()) {
            case 1:
                if (inActionMode) {
                    if (selectionTracker != null) {
                        // The event position is passed as the selection key. If nothing is
                        // selected afterwards, the action mode is finished; otherwise its menu is
                        // refreshed.
                        selectionTracker.select((long) event.getPosition());
                        if (!selectionTracker.hasSelection()) {
                            if (actionMode3 != null) {
                                actionMode3.finish();
                            }
                        } else {
                            invalidateActionMode();
                        }
                    }
                } else if (loadingSaved) {
                    // While saved watchlists are listed, a click only toggles the row's check
                    // state; the ids are applied later, for example by exitMode or
                    // dismissDialogIfShowing.
                    if (adapter != null) {
                        adapter.toggleSelection(event.getPimItemId());
                    }
                } else {
                    // Outside selection, the click opens the detail view for the clicked pim item,
                    // closing an open dialog first.
                    if(dialogShowing) {
                        dismissDialogIfShowing();
                    }

                    // open pim view
                    Fragment detailFragment = new PIMItemDetailFragment();
                    // configure fragment
                    Bundle baseConfig = new Bundle();
                    baseConfig.putString("SO_BaseFragment_SelectedNavigationItemTitle", event.getTitle());
                    baseConfig.putLong("PIMDetailPIMItemId", event.getPimItemId());
                    detailFragment.setArguments(baseConfig);
                    // The third FragmentConfig flag is false while a dialog is showing and true
                    // otherwise; the other two flags are the same in both branches.
                    if(dialogShowing) {
                        BaseApplication.getEventBus().post(new FragmentConfig(detailFragment, true, false));
                    } else {
                        BaseApplication.getEventBus().post(new FragmentConfig(detailFragment, true, true));
                    }
                }
                break;

            case 3:
                // As in deleteSelected, the id is treated as a saved watchlist id while
                // loadingSaved is set and as a pim item id otherwise.
                if(loadingSaved) {
                    new UpdateWatchlistsTask(new long[]{event.getPimItemId()}, false, getActivity()).start();
                } else {
                    new ToggleItemsTask(new long[]{event.getPimItemId()}, false).start();
                }
                break;

            case 2:
                // ToggleItemsTask inserts a new entry without checking for an existing one, which
                // is why its removal branch handles several matches.
                new ToggleItemsTask(new long[]{event.getPimItemId()}, true).start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle or flag leaves the fragment in plain watchlist mode. The flag turns on
        // both chooseAndFinish and loadingSaved, so queryWatchlists and newAdapter start on the
        // saved watchlists.
        Bundle contextExtras = this.getArguments();
        if(contextExtras != null) {
            if(contextExtras.getBoolean("ASO_PIMWatchListFragment_ChooseWatchListAndFinishFragment", false)) {
                chooseAndFinish = true;
                loadingSaved = true;
            }
        }
    }//onCreate

    /**
     * Save the current watchlist into the database and show result as
     * a toast, ask before overwriting if the watchlist-name already exists
     *
     * @param watchlistName name to save the watchlist under
     */
    @Override
    protected void saveWatchlist(final String watchlistName) {
        // Without a DAO session or DAO, nothing is saved and no message is shown.
        if(CoreApplication.getDaoSession() != null) {
            AbstractDao savedWatchListDao = CoreApplication.getDaoSession().getSavedPIMWatchlistDao();

            if(savedWatchListDao != null) {
                SavedPIMWatchlist nameExists = null;
                try {
                    QueryBuilder savedWatchListQueryBuilder = savedWatchListDao.queryBuilder();

                    savedWatchListQueryBuilder.where(SavedPIMWatchlistDao.Properties.Name.eq(watchlistName));
                    // unique() returns the single row with this name or null, and throws
                    // DaoException when several rows share the name. That exception is swallowed
                    // and leaves nameExists null, so the save then goes ahead without asking;
                    // SaveWatchlistTask replaces every saved watchlist of that name in either
                    // case.
                    nameExists = (SavedPIMWatchlist) savedWatchListQueryBuilder.build().unique();
                } catch (DaoException ex) {
                }

                if(nameExists != null) {
                    // Overwrite starts the save and cancel only closes the dialog; any other
                    // button is ignored.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    PIMWatchlistFragment.this.new SaveWatchlistTask(watchlistName, getActivity()).start();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    // The message text gets the watchlist name inserted through String.format on
                    // the localized format string.
                    builder.setTitle(ResourceIds.STR_PIMCheckDialogOverwrite).setMessage(String.format(getActivity().getString(ResourceIds.STR_PIMCheckDialogMessage), watchlistName))
                            .setPositiveButton(ResourceIds.STR_PIMCheckDialogOverwrite, dialogClickListener)
                            .setNegativeButton(ResourceIds.STR_Cancel, dialogClickListener).create().show();
                } else {
                    new SaveWatchlistTask(watchlistName, getActivity()).start();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup ppContainer, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, ppContainer, savedInstanceState);

        // The back key listener is installed only for the choose-and-finish dialog; exitMode
        // removes it again.
        if(chooseAndFinish && getDialog() != null) {
            getDialog().setOnKeyListener(this.backKeyListener);
        }

        // show loading
        showProgressBar();

        // process info from extras, we expect navigationItemId for header
        Bundle contextExtras = this.getArguments();
        if(contextExtras != null) {
            // Set before any header work, because setSelectedProperty with type 0 and
            // loadDefaultHeader both read selectedNavigationItemId.
            if (contextExtras.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId")) {
                setSelectedNavigationItem(contextExtras.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", -1));
            }

            // load header based on type of filter
            if (isToolbarEnabled()) {
                // use one of the following based on selected properties for header display in content
                if (contextExtras.containsKey("SO_CoreBaseFragment_SelectedPropertyId")
                        && contextExtras.containsKey("SO_CoreBaseFragment_SelectedPropertyType")) {
                    setSelectedProperty(contextExtras.getLong("SO_CoreBaseFragment_SelectedPropertyId", 0),
                            contextExtras.getInt("SO_CoreBaseFragment_SelectedPropertyType", 0));
                } else {
                    // found no property, use navigation item relation, show generic header based on navigation-item
                    setSelectedProperty(selectedNavigationItemId, 0);
                }
            }
        }

        // Runs even without arguments, so the list is loaded for the current mode on every view
        // creation.
        refreshViews();

        return rootView;
    }

    @Override
    protected void applySelection(List<Long> watchlistIds) {
        // Unboxes the ids into a primitive array, so a null element would throw a
        // NullPointerException. For ids [4, 9] the array becomes {4, 9}, and the task then loads
        // those saved watchlists in add mode.
        long[] result = new long[watchlistIds.size()];
        for(int itidx = 0 ; itidx < watchlistIds.size() ; itidx++) {
            result[itidx] = watchlistIds.get(itidx);
        }

        new UpdateWatchlistsTask(result, true, getActivity()).start();
    }

    /**
     * Returns a cursor to the filtered result set of saved watchlists or watchlist items
     *
     * @param searchTerm the search term to filter by
     * @return a cursor with all properties used in the adapter
     */
    @Override
    protected Cursor queryWatchlists(String searchTerm) {
        if(loadingSaved) {
            return PimQueries.querySavedWatchlists(searchTerm);
        } else {
            return PimQueries.queryWatchlistItems(searchTerm);
        }
    }

    @Override
    protected SelectableCursorAdapter newAdapter(Cursor cursor) {
        // The loadingSaved value at creation time becomes the adapter's checkVisible, so the
        // adapter's filter query uses the same table as queryWatchlists.
        return new PIMWatchlistAdapter(getActivity(), LayoutIds.row_pimwatchlist, cursor, loadingSaved);
    }

    /**
     * Adds or removes live watchlist entries for the given pim item ids on a background thread,
     * then reloads the list. The ids are used as given, without checking for duplicates.
     */
    private class ToggleItemsTask extends AsyncTask<Void, Void, Void> {

        private long[] pimItemIds;
        private boolean addMode;

        public ToggleItemsTask(long[] pimItemIds, boolean addMode) {
            this.pimItemIds = pimItemIds;
            this.addMode = addMode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(CoreApplication.getDaoSession() != null) {
                AbstractDao watchListDao = CoreApplication.getDaoSession().getPIMWatchlistItemDao();

                for (long pimItemId : pimItemIds) {
                    // Each added entry references the loaded PIMItem and takes the current time as
                    // its add date.
                    if (addMode) {
                        AbstractDao contentItemDao = CoreApplication.getDaoSession().getPIMItemDao();
                        if (contentItemDao != null) {
                            PIMWatchlistItem watchlistItem = new PIMWatchlistItem();
                            watchlistItem.setPimitem((PIMItem) contentItemDao.load(pimItemId));
                            watchlistItem.setAdddate(System.currentTimeMillis());
                            watchListDao.insert(watchlistItem);
                        }
                    } else {
                        // remove all by id
                        QueryBuilder matchingQueryBuilder = watchListDao.queryBuilder();

                        matchingQueryBuilder.where(PIMWatchlistItemDao.Properties.Pimitemid.eq(pimItemId));
                        // unique() throws DaoException when more than one row matches, so the
                        // catch path loads and deletes every match; with no match it returns null
                        // and nothing is deleted.
                        Query matchingQuery = matchingQueryBuilder.build();
                        try {
                            // only one item or fail
                            PIMWatchlistItem item = (PIMWatchlistItem) matchingQuery.unique();
                            if (item != null) {
                                watchListDao.delete(item);
                            }
                        } catch (DaoException ex) {
                            // more than one match, load all and remove them
                            List<PIMWatchlistItem> items = matchingQuery.list();
                            for (PIMWatchlistItem item : items) {
                                watchListDao.delete(item);
                            }
                        }
                    }
                }
            }

            return null;
        }

        public void start(Void... voids) {
            // Uses the shared thread pool instead of AsyncTask's default serial executor, so tasks
            // started in quick succession may run at the same time.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        /**
         * Runs on the main thread after the database work, so the reload sees the inserted or
         * deleted rows.
         */
        @Override
        protected void onPostExecute(Void result) {
            // refresh
            PIMWatchlistFragment.this.loadWatchlists();
        }
    }

    /**
     * Stores the live watchlist under a name. Saved watchlists already carrying that name are
     * deleted with their items, a new saved watchlist row is inserted, and every live entry is
     * copied into it with its add date and pim item id.
     */
    private class SaveWatchlistTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private String watchlistName;

        public SaveWatchlistTask(String watchlistName, Context context) {
            this.watchlistName = watchlistName;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if(CoreApplication.getDaoSession() != null) {
                long savedWatchlistId = -1;

                AbstractDao savedWatchlistItemDao = CoreApplication.getDaoSession().getSavedPIMWatchlistItemDao();
                AbstractDao savedWatchlistDao = CoreApplication.getDaoSession().getSavedPIMWatchlistDao();
                if(savedWatchlistItemDao != null && savedWatchlistDao != null) {
                    // remove all existing entries by name before adding
                    QueryBuilder nameQueryBuilder = savedWatchlistDao.queryBuilder();
                    nameQueryBuilder.where(SavedPIMWatchlistDao.Properties.Name.eq(watchlistName));

                    List<SavedPIMWatchlist> results = nameQueryBuilder.build().list();

                    // Items are deleted before their watchlist row; if two old lists share the
                    // name, both go together with all their items.
                    for(SavedPIMWatchlist resultItem : results) {
                        if(resultItem.getSavedpimwatchlistitemassignments() != null &&
                                resultItem.getSavedpimwatchlistitemassignments().size() > 0) {
                            // remove all via relation
                            for(SavedPIMWatchlistItem itemFromCollection : resultItem.getSavedpimwatchlistitemassignments()) {
                                savedWatchlistItemDao.delete(itemFromCollection);
                            }
                        }

                        savedWatchlistDao.delete(resultItem);
                    }

                    // add new watchlist for given name
                    SavedPIMWatchlist watchlist = new SavedPIMWatchlist();
                    watchlist.setCreationdate(System.currentTimeMillis());
                    watchlist.setName(watchlistName);
                    // insert returns the new row id. The copy step runs only if that id is above
                    // zero, and each copied item points to it.
                    savedWatchlistId = savedWatchlistDao.insert(watchlist);

                    // copy all current watchlist items into the saved watchlist
                    if(savedWatchlistId > 0) {
                        List<SavedPIMWatchlistItem> savedWatchlistItems = null;

                        AbstractDao watchlistItemDao = CoreApplication.getDaoSession().getPIMWatchlistItemDao();

                        if(watchlistItemDao != null) {
                            // An empty live watchlist leaves savedWatchlistItems null, so the
                            // named watchlist is stored with no items.
                            List<PIMWatchlistItem> watchlistItems = watchlistItemDao.loadAll();

                            for(PIMWatchlistItem watchlistItem : watchlistItems) {
                                if (savedWatchlistItems == null) {
                                    savedWatchlistItems = new ArrayList<SavedPIMWatchlistItem>();
                                }

                                // create item and fill data from "extracted" information
                                SavedPIMWatchlistItem newItem = new SavedPIMWatchlistItem();
                                newItem.setAdddate(watchlistItem.getAdddate());
                                newItem.setPimitemid(watchlistItem.getPimitemid());
                                newItem.setSavedpimwatchlistid(savedWatchlistId);

                                savedWatchlistItems.add(newItem);
                            }

                            // save all items
                            if(savedWatchlistItems != null) {
                                // With false, the inserted items are not given their generated
                                // keys back.
                                savedWatchlistItemDao.insertInTx(savedWatchlistItems, false);
                            }
                        }
                    }
                }
            }
            return null;
        }

        public void start(Void... voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        /**
         * Closes the shared save dialog and clears its reference, then shows the saved name and
         * reloads the list.
         */
        @Override
        protected void onPostExecute(Void result) {
            // close save-Dialog
            if(saveDialog != null) {
                saveDialog.dismiss();
                saveDialog = null;
            }

            Toast.makeText(context, String.format(context.getString(ResourceIds.STR_PIMWatchlistSaved), watchlistName),
                    Toast.LENGTH_SHORT).show();

            // refresh
            PIMWatchlistFragment.this.loadWatchlists();
        }
    }

    /**
     * Works on saved watchlist ids. In delete mode it removes each saved watchlist with its items.
     * In add mode it collects copies of their items, returns them to onPostExecute and, outside
     * choose-and-finish mode, writes the new ones into the live table. count and watchlistName
     * feed the closing toast.
     */
    private class UpdateWatchlistsTask extends AsyncTask<Void, Void, List<PIMWatchlistItem>> {

        private Context context;
        private long[] watchlistIds;
        private boolean addMode;
        private String watchlistName;
        private int count;

        public UpdateWatchlistsTask(long[] watchlistIds, boolean addMode, Context context) {
            this.watchlistIds = watchlistIds;
            this.context = context;
            this.addMode = addMode;
            this.count = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<PIMWatchlistItem> doInBackground(Void... voids) {
            List<PIMWatchlistItem> result = null;

            if(CoreApplication.getDaoSession() != null) {
                // An empty id array skips all work, and the task returns null.
                if (watchlistIds.length > 0) {
                    AbstractDao savedWatchlistDao = CoreApplication.getDaoSession().getSavedPIMWatchlistDao();

                    if (savedWatchlistDao != null) {
                        if (!addMode) {
                            // remove all selected saved watchlists
                            AbstractDao savedWatchlistItemDao = CoreApplication.getDaoSession().getSavedPIMWatchlistItemDao();

                            if (savedWatchlistItemDao != null) {
                                for (long watchlistId : watchlistIds) {
                                    // In both modes, ids of zero or below are ignored.
                                    if (watchlistId > 0) {
                                        // load may return null for an id with no row; such ids
                                        // are skipped.
                                        SavedPIMWatchlist watchlistItem = (SavedPIMWatchlist) savedWatchlistDao.load(watchlistId);
                                        if (watchlistItem == null) {
                                            continue;
                                        }
                                        // After the loop, watchlistName holds the name of the last
                                        // deleted list, which the single-list toast shows.
                                        watchlistName = watchlistItem.getName();

                                        // count for toast
                                        count++;

                                        if (watchlistItem.getSavedpimwatchlistitemassignments() != null &&
                                                watchlistItem.getSavedpimwatchlistitemassignments().size() > 0) {
                                            // The list's items are deleted in one transaction
                                            // before the list row itself.
                                            savedWatchlistItemDao.deleteInTx(watchlistItem.getSavedpimwatchlistitemassignments());
                                        }

                                        savedWatchlistDao.delete(watchlistItem);
                                    }
                                }
                            }
                        } else {
                            // select all items of watchlist
                            AbstractDao watchlistDao = CoreApplication.getDaoSession().getPIMWatchlistItemDao();

                            // prepare result
                            for (long watchlistId : watchlistIds) {
                                if (watchlistId > 0) {
                                    count++;

                                    SavedPIMWatchlist watchlistItem = (SavedPIMWatchlist) savedWatchlistDao.load(watchlistId);
                                    if (watchlistItem != null) {
                                        watchlistName = watchlistItem.getName();

                                        if (addMode && watchlistDao != null) {
                                            if (watchlistItem.getSavedpimwatchlistitemassignments() != null &&
                                                    watchlistItem.getSavedpimwatchlistitemassignments().size() > 0) {

                                                // Copies only the add date and pim item id, so the
                                                // result holds new, unsaved entities. Loading two
                                                // lists puts their items one after the other here;
                                                // repeats are removed below.
                                                for (SavedPIMWatchlistItem watchlistListItem : watchlistItem.getSavedpimwatchlistitemassignments()) {
                                                    if (result == null) {
                                                        result = new ArrayList<PIMWatchlistItem>();
                                                    }

                                                    // create item and fill data from "extracted" information
                                                    PIMWatchlistItem newItem = new PIMWatchlistItem();
                                                    newItem.setAdddate(watchlistListItem.getAdddate());
                                                    newItem.setPimitemid(watchlistListItem.getPimitemid());

                                                    result.add(newItem);
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // write watchlists to live-table
                            if (result != null && result.size() > 0) {
                                // remove impacted items only if not in select mode
                                if(!chooseAndFinish) {
                                    // drop items that are already in the current watchlist
                                    List<PIMWatchlistItem> currentWatchlistItems = watchlistDao.loadAll();
                                    // Drops from the result each item whose pim item id matches
                                    // one already in the live table. After a removal, itemIdx--
                                    // makes the loop look again at the element that shifted into
                                    // that slot: result ids [3, 8] with 3 already live become [8],
                                    // and index 0 is checked again.
                                    if(currentWatchlistItems != null && currentWatchlistItems.size() > 0) {
                                        for(int itemIdx = 0 ; itemIdx < result.size() ; itemIdx++) {
                                            PIMWatchlistItem checkedItem = result.get(itemIdx);

                                            if(checkedItem != null) {
                                                for(PIMWatchlistItem oldWatchlistItem : currentWatchlistItems) {
                                                    if(checkedItem.getPimitemid() == oldWatchlistItem.getPimitemid()) {
                                                        // remove from result-list
                                                        result.remove(itemIdx);
                                                        itemIdx--;

                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // remove duplicates in new-list
                                if(result.size() > 0) {
                                    // look for duplicates in new list
                                    for(int sourceIdx = 0 ; sourceIdx < result.size() ; sourceIdx++) {
                                        // Keeps the first occurrence of each pim item id. For ids
                                        // [5, 7, 5, 5], sourceIdx 0 removes index 2, steps back,
                                        // and then removes the new index 2, leaving [5, 7].
                                        for (int idx = sourceIdx + 1; idx < result.size(); idx++) {
                                            if(result.get(sourceIdx) != null && result.get(idx) != null &&
                                                    result.get(sourceIdx).getPimitemid() == result.get(idx).getPimitemid()) {
                                                result.remove(idx);
                                                // manual down-sizing
                                                idx--;
                                            }
                                        }
                                    }

                                    // write the new items only if not in select mode
                                    if(!chooseAndFinish && result.size() > 0) {
                                        // In choose-and-finish mode nothing is written; the result
                                        // reaches onPostExecute only as the selection.
                                        watchlistDao.insertInTx(result, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Null when nothing was collected; in delete mode result is never filled, so it is
            // always null there.
            return result;
        }

        public void start(Void... voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        @Override
        protected void onPostExecute(List<PIMWatchlistItem> selectedWatchlistItems) {
            // Cleared before the reload below, so queryWatchlists switches back to the live items.
            if(addMode) {
                loadingSaved = false;

                // single toast
                if(count > 1) {
                    // A count above 1 gives the plural message with the number; otherwise, with 0
                    // or 1, the single message uses watchlistName.
                    Toast.makeText(context, String.format(context.getString(ResourceIds.STR_PIMWatchlistsLoaded), Integer.toString(count)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format(context.getString(ResourceIds.STR_PIMWatchlistLoaded), watchlistName),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // single toast
                if(count > 1) {
                    Toast.makeText(context, String.format(context.getString(ResourceIds.STR_PIMWatchlistsDeleted), Integer.toString(count)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, String.format(context.getString(ResourceIds.STR_PIMWatchlistDeleted), watchlistName),
                            Toast.LENGTH_SHORT).show();
                }
            }

            // refresh
            PIMWatchlistFragment.this.loadWatchlists();

            // The fragment is closed first, by dismissing its dialog or pressing back on the
            // activity, and then the collected pim item ids are posted. An empty or null result
            // posts an empty list, unlike the null selection that exitMode sends.
            if(chooseAndFinish) {
                if(dialogShowing) {
                    if(getDialog() != null) {
                        getDialog().dismiss();
                    }
                } else {
                    getActivity().onBackPressed();
                }

                // select saved items
                List<Long> idResult = new ArrayList<Long>();

                if(selectedWatchlistItems != null && selectedWatchlistItems.size() > 0) {
                    for (PIMWatchlistItem item : selectedWatchlistItems) {
                        idResult.add(item.getPimitemid());
                    }
                }

                BaseApplication.getEventBus().post(new IdSelection(idResult));
            }
        }
    }
}
