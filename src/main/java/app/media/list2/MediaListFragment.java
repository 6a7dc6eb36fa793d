/*
 * Shows media items as a vertical RecyclerView list and keeps that list in step with folder and
 * search queries. onCreateView inflates the list layout into the inherited contentContainer and
 * gives it a LinearLayoutManager. reloadAfterSelection then queries the current folder with the
 * current search text, consumes matching ids from the pending push path, and hands the cursor to
 * the adapter on the UI thread, creating the adapter on first use. Subclasses only decide whether
 * rows are searchable.
 */
package app.media.list2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.media.layout.MediaLayoutMode;
import app.media.list.MediaBaseFragment;
import app.media.list.MediaListAdapter;
import app.res.AppResources;
import app.res.ViewIds;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;

public abstract class MediaListFragment extends MediaBaseFragment {

    /**
     * Called only when no adapter exists yet; later reloads swap the cursor into the existing
     * adapter instead.
     */
    protected CursorAdapter createAdapter(Cursor cursor) {
        return new MediaListAdapter(getActivity(), AppResources.row_medialist, cursor, this, MediaLayoutMode.LIST, false, isSearchable());
    }

    protected int getLayoutResourceId() {
        return AppResources.fragment_medialist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract boolean isSearchable();

    @Override
    protected void onSearchTextChanged(String text) {
        // Search input before the first reload is ignored, because the adapter is created lazily
        // there.
        if(listAdapter != null) {
            listAdapter.getFilter().filter(text);
            listAdapter.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the root view; this fragment only adds its list into it.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The list layout is inflated into contentContainer only when that view exists; otherwise
        // recyclerView stays unset and reloadAfterSelection does nothing.
        if(contentContainer != null) {
            inflater.inflate(getLayoutResourceId(), contentContainer, true);
            recyclerView = contentContainer.findViewById(ViewIds.medialist_parallaxlist);
            if(recyclerView != null)
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        return rootView;
    }

    @Override
    public Cursor searchItems(String searchText) {
        Cursor cursor;
        // Scopes the search to the open folder's id, or passes null when no folder is open.
        if (folderItem != null) {
            cursor = queryItems(folderItem.getId(), searchText, true);
        } else {
            cursor = queryItems(null, searchText, true);
        }
        return cursor;
    }

    @Override
    protected void reloadAfterSelection() {
        if(recyclerView != null) {
            Cursor cursor;

            if (folderItem == null) {
                cursor = queryItems(null, searchText, true);
            } else {
                cursor = queryItems(folderItem.getId(), searchText, true);
            }

            // walk the pending push entry path: each matching id is consumed and its tags updated
            if (pushEntryPathList != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0) != null && cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Ids are compared as strings against column 0; each match drops the head of
                    // the path, so later rows must match the next id, and the size check stops
                    // comparisons once every id is consumed.
                    if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(cursor.getLong(0)))) {
                        pushEntryPathList.remove(0);
                        // Receives the path that remains after the matched id was removed.
                        updateItemTags(cursor.getLong(0), pushEntryPathList);
                    }

                    cursor.moveToNext();
                }
            }

            if(getActivity() != null) {
                // Copied into a final local so the lambda can capture it.
                final Cursor adapterCursor = cursor;
                // Adapter creation and cursor swap touch views, so they run on the UI thread;
                // without an activity the new cursor is not applied.
                getActivity().runOnUiThread(() -> {
                    if (listAdapter == null)
                    {
                        listAdapter = createAdapter(adapterCursor);

                        recyclerView.setAdapter(listAdapter);
                    }
                    else
                    {
                        listAdapter.changeCursor(adapterCursor);
                    }
                });
            }
        }
    }
}
