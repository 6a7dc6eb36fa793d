/*
 * Shows the organizations assigned to the current navigation item in a two-column grid, narrowed
 * by the search text. loadItems reads the local database on a background task, and if the
 * navigation item has a URL and the network is up, it also queues a download. A successful
 * download of operation type 4 goes to SO_DatabaseInsertTask, and a ResultItem with code 5 starts
 * a fresh database read. Every read ends in onItemsLoaded, which fills the adapter and uses
 * headerLoaded, the marker of an outstanding download, to decide whether progress and refresh can
 * stop.
 */
package de.almelor.project.android.core.location;

import de.almelor.project.android.core.CoreApplication;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ViewIds;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.base.BaseHeaderFragment;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.database.NavigationOrganizationAssignmentDao;
import de.almelor.project.android.core.database.OrganizationItem;
import de.almelor.project.android.core.database.OrganizationItemDao;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.LazyList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class GridLocationListFragment extends BaseHeaderFragment implements ItemClickListener {
    private SO_RecyclerView recyclerView;
    protected LocationListAdapter2 adapter;
    /**
     * Unfiltered result of the latest database read. filterItems always starts from this list, so
     * widening the search brings back items that were hidden. It stays null until the first read
     * finishes.
     */
    protected ArrayList<OrganizationItem> allItems;
    /**
     * Search text saved when a click ends the action mode; setupEventBusAndToolbar uses it once to
     * reopen the search.
     */
    protected String pendingSearch;

    /**
     * Returns the items whose last name, first name, info, name or joined address text contain the
     * filter, ignoring case under the default locale, in the order of allItems. A null or empty
     * filter matches every item, because any string contains the empty string.
     */
    private ArrayList<OrganizationItem> filterItems(ArrayList<OrganizationItem> allItems, String filter) {
        if(filter == null) filter = "";

        final String lowerCaseFilter = filter.toLowerCase(Locale.getDefault());
        ArrayList<OrganizationItem> filteredItems = new ArrayList<>();

        for (OrganizationItem oItem : allItems) {
            String adressString = "";

            // Joins every address as " street city", so the filter can hit the street or city of
            // any of the item's addresses.
            for (int i=0; i<oItem.getAddresses().size(); i++){
                AddressItem addressItem = oItem.getAddresses().get(i);
                adressString = adressString.concat(" " + addressItem.getStreet()+ " " + addressItem.getCity());
            }

            if (((oItem.getLastname() != null && oItem.getLastname().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter)) ||
                    (oItem.getFirstname() != null && oItem.getFirstname().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter)) ||
                    (oItem.getInfo() != null && oItem.getInfo().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter)) ||
                    (oItem.getName() != null && oItem.getName().toLowerCase(Locale.getDefault()).contains(lowerCaseFilter))||
                    (adressString.toLowerCase(Locale.getDefault()).contains(lowerCaseFilter)))) {
                filteredItems.add(oItem);
            }
        }
        return filteredItems;
    }

    /**
     * Starts two independent loads. During a swipe refresh the local read is skipped and only the
     * download runs, so the list changes once the downloaded data is stored and read back.
     */
    protected void loadItems() {

        if(!refreshing) {
            showProgressBar();

            OrganizationItemDao organizationItemDao = CoreApplication.getDaoSession().getOrganizationItemDao();
            LoadItemsTask loadItemsTask = new LoadItemsTask(organizationItemDao);
            loadItemsTask.executeParallel();
        }
        if(navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty()) {
            if(NetworkUtils.isNetworkAvailable(getActivity())) {
                // Marks a download as outstanding, so onItemsLoaded keeps the progress bar up
                // while the local read returns nothing.
                headerLoaded = true;
                final DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                httpResponse.setJSONOperation( ServiceRequest.getOp4(navigationItem.getUrl()) );
                CoreApplication.getNetworkService().add( new SO_ConnectionTask(httpResponse) );
            } else {
                showOfflineMessage();
            }
        }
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
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();

        //Wenn pendingSearch gesetzt ist, also ActionModus wieder neu gestartet werden muss
        if (pendingSearch != null && !pendingSearch.isEmpty()){
            // Reopens the search with the text saved in onItemClick and clears it so this happens
            // only once. It then rereads the items so the restored filter is applied to current
            // data.
            openSearch(pendingSearch);
            pendingSearch = null;

            OrganizationItemDao organizationItemDao = CoreApplication.getDaoSession().getOrganizationItemDao();
            LoadItemsTask loadItemsTask = new LoadItemsTask(organizationItemDao);
            loadItemsTask.executeParallel();
        }
    }


    @Override
    protected void onRefresh() {
        loadItems();
    }



    @Override
    public void onItemClick(Object object, View view, int position) {
        // The adapter passes a prepared detail fragment as the clicked object, hence the cast; the
        // fragment is posted on the application event bus inside a FragmentConfig.
        BaseApplication.getEventBus().post(new FragmentConfig((Fragment) object, true, true));

        if (actionMode != null) {
            // The text is saved before the action mode is finished, so it can be restored when the
            // toolbar is set up again.
            pendingSearch = searchText;
            actionMode.finish();
        }
    }

    @Subscribe
    public void onDatabaseEvent(ResultItem resultItem) {
        // Code 5 is the code handed to SO_DatabaseInsertTask in onJSONResponseEvent. The download
        // flag is cleared first, so the read that follows always ends the progress bar, even when
        // it returns no items.
        if(resultItem.getCode() == 5) {
            headerLoaded = false;
            OrganizationItemDao organizationItemDao = CoreApplication.getDaoSession().getOrganizationItemDao();
            LoadItemsTask loadItemsTask = new LoadItemsTask(organizationItemDao);
            loadItemsTask.executeParallel();
        }
    }

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse defaultHttpResponse) {
        // Only responses of operation type 4 are handled, and other DefaultHttpResponse events are
        // ignored. The body is decoded as UTF-8 and stored for the current navigation item.
        if(!defaultHttpResponse.isError() && defaultHttpResponse.getJSONOperation().getJSONOperationType() == 4) {
            try {
                String json = new String(defaultHttpResponse.getByteArray(), "UTF-8");
                SO_DatabaseInsertTask databaseInsertTask = new SO_DatabaseInsertTask(json, OrganizationItem.class, 5, getActivity(), navigationItem.getId());
                databaseInsertTask.executeContent();
            } catch(Exception e) {

            }
        } else if(defaultHttpResponse.isError() && defaultHttpResponse.getJSONOperation().getJSONOperationType() == 4) {
            // A failed download ends the wait at once, because no insert task is started that
            // could trigger another read.
            headerLoaded = false;
            hideProgressBar();
            stopRefreshing();
        }
    }


    private class LoadItemsTask extends AsyncTask<Void, Void, ArrayList<OrganizationItem>> {

        private WeakReference<OrganizationItemDao> daoRef;

        private LoadItemsTask(OrganizationItemDao organizationItemDao) {
            this.daoRef = new WeakReference<>(organizationItemDao);

        }

        // runs the task on the shared thread pool instead of the serial executor
        public void executeParallel(Void... voids) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, voids);
        }

        @Override
        protected ArrayList<OrganizationItem> doInBackground(Void... voids) {
            ArrayList<OrganizationItem> items = new ArrayList<>();
            if(daoRef.get() != null) {
                // greenDAO appends this to its generated select over alias T. It joins the
                // assignment table, keeps the rows assigned to the current navigation item and
                // orders them by sort id.
                String sql = ", NAVIGATION_ORGANIZATION_ASSIGNMENT navorgass " +
                        "WHERE T." + OrganizationItemDao.Properties.Id.columnName + " = navorgass." + NavigationOrganizationAssignmentDao.Properties.Organizationitemid.columnName + " " +
                        "AND navorgass." + NavigationOrganizationAssignmentDao.Properties.Navigationitemid.columnName + " = " + navigationItem.getId() + " " +
                        "ORDER BY " + OrganizationItemDao.Properties.Sortid.columnName;
                LazyList<OrganizationItem> query = daoRef.get().queryRawCreate(sql).listLazy();
                // Copies the lazy list into a plain list and closes its cursor, so the result
                // stays usable on the main thread. A cleared DAO reference yields an empty list.
                items.addAll(query);
                query.close();
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<OrganizationItem> locationItems) {
            onItemsLoaded(locationItems);
        }
    }

    @Override
    protected void onSearchTextChanged(String filter) {
        if(adapter != null) {
            // Filters from the full list, applies only the differences to the adapter, then
            // scrolls to the top so the first match is visible. Without an adapter the change is
            // ignored here, and updateAdapter applies the search text once data arrives.
            ArrayList<OrganizationItem> filteredItems = filterItems(allItems, filter);
            adapter.updateItems(filteredItems);

            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if(contentContainer != null) {
            inflater.inflate(LayoutIds.fragment_recyclerview, contentContainer, true);
            recyclerView = (SO_RecyclerView) contentContainer.findViewById(ViewIds.fragment_recyclerview);


            if(recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

            }
            loadItems();
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return recyclerView;
    }



    protected void updateAdapter(ArrayList<OrganizationItem> items) {
        if(allItems == null) {
            allItems = new ArrayList<>(items);
        } else {
            allItems.clear();
            allItems.addAll(items);
        }

        if(adapter == null) {
            // The adapter is created and attached only after a read returns at least one item, so
            // an empty first read leaves the grid without an adapter.
            if(allItems.size()>0) {
                if(searchActive) {
                    ArrayList<OrganizationItem> filteredItems = filterItems(allItems, searchText);
                    adapter = new LocationListAdapter2(LayoutIds.row_locationlist, filteredItems, navigationItem.getId(), this);
                } else {
                    adapter = new LocationListAdapter2(LayoutIds.row_locationlist, allItems, navigationItem.getId(), this);
                }
                recyclerView.setAdapter(adapter);
            }
        } else {
            // Later reads replace the adapter content wholesale, filtered by the active search
            // text.
            if(searchActive) {
                adapter.replaceItems(filterItems(allItems, searchText));
            } else {
                adapter.replaceItems(allItems);
            }
        }
    }

    protected void onItemsLoaded(ArrayList<OrganizationItem> locationItems) {
        updateAdapter(locationItems);

        // Stops progress and refresh unless a download is outstanding and the read was empty. For
        // example, with an empty database and a URL, the first read gives 0 items while
        // headerLoaded is true, so the spinner stays. After the insert, onDatabaseEvent clears the
        // flag and the second read stops it.
        if(!headerLoaded || (locationItems != null && locationItems.size() > 0)) {
            hideProgressBar();
            BaseApplication.setDebugMode(false);
            stopRefreshing();
        }
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_locationlist;
    }


    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }


    @Override
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
