/*
 * Abstract base for media list screens. onCreate reads the title and the image and offline loading
 * flags from the fragment arguments, and onCreateView inflates the media content layout into the
 * container that BaseFragment provides. The toolbar title comes from the folder item, or from the
 * argument title when the folder item has no title. Subclasses supply querying, searching, item
 * actions, tag updates and the reload step. A selection made while multi-select action mode is
 * open is held in pendingSelection and replayed as a search the next time setupEventBusAndToolbar
 * runs, and then the subclass reloads.
 */
package app.media.list;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.AppResources;
import app.res.Menus;
import app.res.ViewIds;
import app.ui.base.BaseFragment;

import de.almelor.project.android.baseui.coverflow.SO_CoverFlow;
import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.smingo_media.gson.ISO_MediaFolderItem;

import java.util.List;

public abstract class MediaBaseFragment extends BaseFragment {

    // Content
    protected SO_RecyclerView recyclerView;
    protected SO_CoverFlow coverFlow;
    protected CursorAdapter listAdapter;
    protected String title;
    protected String subtitle;
    protected boolean refreshOnResume;
    protected long itemId;
    protected LinearLayout mediaContentContainer;
    protected SwipeRefreshLayout refreshLayout;
    protected boolean autoLoadImages;
    protected boolean offlineLoading;
    protected String pendingSelection;
    protected ISO_MediaFolderItem folderItem;

    public MediaBaseFragment() {
        super();

        // These defaults hold when the fragment has no arguments; onCreate uses the same values as
        // fallbacks for missing keys.
        this.autoLoadImages = true;
        this.offlineLoading = false;
    }

    public void setFolderItem(ISO_MediaFolderItem folderItem) {
        this.folderItem = folderItem;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getToolbar() != null) {
            // A non-empty folder title wins over the argument title, and an empty one falls
            // through to it; with neither, the toolbar keeps its current title. A folder item must
            // have a non-null title, because isEmpty is called on it directly.
            if (folderItem != null && !folderItem.getTitle().isEmpty())
                getToolbar().setTitle(folderItem.getTitle());
            else if (title != null)
                getToolbar().setTitle(title);
        }
    }

    @Override
    public void onResumeData() {
        super.onResumeData();
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        if (getToolbar() != null) {
            if (folderItem != null && !folderItem.getTitle().isEmpty())
                getToolbar().setTitle(folderItem.getTitle());
            else if (title != null)
                getToolbar().setTitle(title);
        }

        if (refreshOnResume)
            stopRefreshing();

        // The saved search text is used only once: it is cleared before reloadAfterSelection, so a
        // later call does not open the search again.
        if (pendingSelection != null && !pendingSelection.isEmpty()) {
            openSearch(pendingSelection);
            pendingSelection = null;
            reloadAfterSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Each key falls back to the constructor default when it is absent from the arguments.
            title = args.getString("SO_BaseFragment_SelectedNavigationItemTitle", null);
            autoLoadImages = args.getBoolean("ASO_MediaListFragment AutoLoadImages", true);
            offlineLoading = args.getBoolean("ASO_MediaListFragment OfflineLoading", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and contentContainer come from BaseFragment, so the super call must run before
        // the media layout is attached into contentContainer.
        rootView = (ViewGroup) super.onCreateView(layoutInflater, container, savedInstanceState);

        layoutInflater.inflate(AppResources.fragment_mediabase, contentContainer, true);
        mediaContentContainer = (LinearLayout) rootView.findViewById(ViewIds.mediabase_content_container);

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }

    public void onItemSelected(int id, Object tag, boolean fromDetails) {

        // The current search text is kept so that setupEventBusAndToolbar can reopen it once the
        // action mode has finished.
        if (actionMode != null) {
            // Multiselection mode is still enabled.
            pendingSelection = searchText;

            actionMode.finish();
        }

        // tag must be a non-null Long, because it is unboxed here; the adapter passes the row id
        // from cursor column 0.
        onItemAction(id, (Long) tag);
    }

    protected abstract boolean isMenuEnabled();

    protected abstract Cursor queryItems(Long folderId, String search, boolean searchByTags);

    public abstract Cursor searchItems(String constraint);

    protected abstract void onItemAction(int id, long tag);

    protected abstract void updateItemTags(long itemId, List<String> selectedTags);

    @Override
    protected int getMenuResId() {
        // Returns 0, meaning no menu resource, when the subclass disables the menu.
        return isMenuEnabled() ? Menus.menu_medialist : 0;
    }

    /**
     * Returns the given position unchanged unless a subclass overrides it.
     */
    public int onItemLongClick(final int id, final Long tag) {

        return id;
    }

    protected abstract void reloadAfterSelection();

}
