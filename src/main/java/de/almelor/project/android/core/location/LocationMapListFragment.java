/*
 * Shows locations both as map markers and as a RecyclerView list. Data comes from an
 * activity-scoped view model. setupViews either queues a request for the list URL when online or
 * asks the model to reload from the database. A successful JSON response is written by an insert
 * task, and a ResultItem event with code 6 makes the model update again. Each new locations value
 * sets the markers and creates or refills the adapter. Search text runs the adapter's filter,
 * whose posted AddressList replaces the markers, and location and searching changes from the model
 * reorder the list.
 */
package de.almelor.project.android.core.location;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.AddressItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.event.AddressList;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.informationdetail.InformationDetailFragment;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.location.base.LocationItem;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.common.Constants;
import app.location.maplist.LocationMapBaseFragment;
import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.LayoutIds;
import app.res.ids3.MenuResources;
import app.res.ids3.ResourceIds;
import app.res.ids3.ViewIds;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/* Fragment class for CoreBase Locations Map List Module */
public class LocationMapListFragment extends LocationMapBaseFragment {

    /**
     * Created once in createAdapter and reused afterwards. Later location lists are pushed in with
     * replaceItems, which refills the list the adapter was built with.
     */
    private LocationListAdapter listAdapter;

    /**
     * Param, persists the navigation item selected
     */
    private long navigationItemId;

    /**
     * Latest list given to setMapMarkers. On first adapter creation this list object becomes the
     * adapter's source, so later replaceItems calls clear and refill that same object.
     */
    private List<LocationItem> mapItems;

    /**
     * Read from the arguments in onCreateView. When it is null or empty, setupViews fetches
     * nothing.
     */
    private String listUrl;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (listAdapter == null) {
            // No adapter is built for a null or empty list, so createAdapter returns null until
            // locations arrive.
            if (mapItems != null && mapItems.size() != 0) {

                listAdapter = new LocationListAdapter(getContext(), gridLayout ?
                        LayoutIds.row_locationmapgrid : LayoutIds.row_locationmaplist, mapItems, getOwnLocation(), createItemClickListener(), gridLayout);

                // Opens the detail view of the entry that matches the first element of the push path
                if (pushEntryPathList != null && pushEntryPathList.size() > 0 && pushEntryPathList.get(0) != null) {
                    // Each match removes the first path element, so later items in this same pass
                    // are compared with the next element, and every match posts its own detail
                    // fragment.
                    for (int index = 0; index < mapItems.size(); index++) {
                        if (mapItems.get(index) instanceof AddressItem) {
                            AddressItem item = (AddressItem) mapItems.get(index);
                            if (pushEntryPathList.size() > 0 && pushEntryPathList.get(0).equals(Long.toString(item.getOrganizationitemid()))) {
                                pushEntryPathList.remove(0);
                                if (item != null) {
                                    Fragment fragment = new InformationDetailFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("SO_InformationDetailFragment_Id", item.getOrganizationitemid());
                                    bundle.putInt("SO_InformationDetailFragment_InformationType", 2);
                                    bundle.putString("SO_InformationDetailFragment_Name", item.getTitle());
                                    bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", item.getOrganizationitemid());
                                    bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 2);
                                    bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
                                    // The rest of the path goes to the detail fragment only when
                                    // elements remain. The cast requires pushEntryPathList to be
                                    // an ArrayList.
                                    if (pushEntryPathList.size() > 0) {
                                        bundle.putStringArrayList("SO_BaseFragment_PushEntryPathList", (ArrayList<String>) pushEntryPathList);
                                    }
                                    fragment.setArguments(bundle);

                                    BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Refills the adapter's existing source from mapItems. The adapter copies the argument
            // before clearing, so the entries survive even when mapItems is that same list object.
            listAdapter.replaceItems(mapItems);
        }

        return listAdapter;
    }

    /**
     * Opens the detail view for a tapped row with the same arguments as the push-path case, but
     * without a remaining path.
     */
    ItemClickListener<AddressItem> itemClickListener = new ItemClickListener<AddressItem>() {
        @Override
        public void onItemClick(AddressItem item, View view, int position) {
            if (item != null) {
                Fragment fragment = new InformationDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("SO_InformationDetailFragment_Id", item.getOrganizationitemid());
                bundle.putInt("SO_InformationDetailFragment_InformationType", 2);
                bundle.putString("SO_InformationDetailFragment_Name", item.getTitle());
                bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", item.getOrganizationitemid());
                bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 2);
                bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
                fragment.setArguments(bundle);

                if (!BaseApplication.isDebugMode()) {
                    BaseApplication.setDebugMode(true);
                    BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
                }

                // Action mode is switched off after every tap on a non-null item, whether or not a
                // fragment was posted.
                updateActionModeState(false);
            }
        }
    };

    /**
     * Getter for the item click listener.
     *
     * @return the item click listener.
     */
    @Override
    protected ItemClickListener<AddressItem> createItemClickListener() {
        return itemClickListener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The refresh item is always consumed, but it only refreshes while needsReload is false.
        if (menuItem.getItemId() == ViewIds.locationmaplist_refesh) {
            if (!needsReload) {
                onRefresh();
            }
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Method to set up the view components.
     */
    @Override
    protected void setupViews() {
        // While needsReload is false, this call sets it and centres the map on the own position.
        // Once it is set, calls only reload the data.
        if (!needsReload) {
            needsReload = true;

            getMapView().setCenterOwnPositionOnStartup(true);
            if (getOwnLocation() != null) {
                getMapView().setOwnPosition(getOwnLocation());
            }
        }

        if ((listUrl != null) && (!listUrl.isEmpty())) {
            // Online, a request for the list URL is queued on the network service and hasLocations
            // is set. Offline, the model reloads stored locations for this navigation item and the
            // offline message is shown.
            if (NetworkUtils.isOnline(getContext())) {
                hasLocations = true;
                DefaultHttpResponse response = new DefaultHttpResponse();
                response.setJSONOperation(ServiceRequest.getOp3(listUrl));
                CoreApplication.getNetworkService().add(new SO_ConnectionTask(response));
            } else {
                locationModel.update(requireContext(), navigationItemId);
                showOfflineMessage();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        setDataLoaded(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setMapMarkers(List<LocationItem> isoLocationItems) {
        Log.d(Constants.TAG, "setMapList() called with: isoLocationItems = [" + isoLocationItems + "]");

        // Kept so createAdapter can build or refill the list with the same items as the markers.
        mapItems = isoLocationItems;

        // With clustering on, the items go to the cluster setup instead of the base class's plain
        // markers.
        if (getMapView().getClusterMarkers()) {
            setUpClusterItems(isoLocationItems);
        } else {
            super.setMapMarkers(isoLocationItems);
        }
    }

    @Override
    protected void onSearchTextChanged(String s) {
        super.onSearchTextChanged(s);
        if (listAdapter != null) {
            // Filtering runs asynchronously. Its result reaches the list and, through the
            // AddressList event, the map markers.
            listAdapter.getFilter().filter(s);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new locations value updates the stored items, the markers and the list. setAdapter
        // runs every time, and is given null while no locations exist yet.
        locationModel.getLocations().observe(getViewLifecycleOwner(), locations -> {
            setLocationItems(locations);
            setMapMarkers(locations);
            if (recyclerView != null) {
                recyclerView.setAdapter(createAdapter());
            }
        });

        // Initialized and locating both drive the same progress bar, so whichever changed last
        // decides whether it shows.
        locationModel.getInitialized().observe(getViewLifecycleOwner(), value -> {
            if (value) {
                showProgressBar();
            } else {
                hideProgressBar();
            }
        });

        locationModel.getLocating().observe(getViewLifecycleOwner(), value -> {
            if (value) {
                showProgressBar();
            } else {
                hideProgressBar();
            }
        });

        // A new current location is stored in the adapter and the list is reordered nearest first.
        // sortByDistance does not notify, so notifyDataSetChanged follows it.
        locationModel.getLocation().observe(getViewLifecycleOwner(), location -> {
            if (listAdapter != null) {
                listAdapter.setCurrentLocation(location);
                listAdapter.sortByDistance();
                listAdapter.notifyDataSetChanged();
            }
        });

        locationModel.getSearching().observe(getViewLifecycleOwner(), value -> {
            if (value) {
                locationModel.getLocation();
            } else {
                // When searching stops, the location is cleared so rows hide their distances, and
                // the list returns to sort id order.
                if (listAdapter != null) {
                    listAdapter.setCurrentLocation(null);
                    listAdapter.sortBySortId();
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);

        // For request code 4, setupViews runs whether or not the permission was granted. Only a
        // grant lets the map check the permission and reload the menu, and a denial shows a long
        // toast.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMapView().ensureLocationPermission(getContext());
                reloadMenu();
                setupViews();
            } else {
                setupViews();
                Toast.makeText(getContext(), ResourceIds.STR_LocationPermissionNeeded, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
        // Runs after the base setup so the transparent background is applied to the toolbar it has
        // prepared.
        applyToolbarBackground();
    }

    @Override
    protected void applyCollapsingScrim() { }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return MenuResources.menu_locationmaplist;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {
        setupViews();
    }

    @Override protected void applyToolbarBackground() {
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void showOfflineMessage() {
        // Stops the refresh indicator before the base class shows its message, but only once
        // needsReload is set.
        if (needsReload) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        super.showOfflineMessage();
    }

    /**
     * Receives the filter result posted by LocationListAdapter. It rebuilds the location items in
     * place so the markers match the filtered addresses, and does nothing while there is no map
     * view.
     */
    @Subscribe public void onCoreLocationMapListFilterEvent(AddressList event) {
        if (getMapView() != null) {
            getLocationItems().clear();

            for (AddressItem item : event.getAddresses()) {
                getLocationItems().add(item);
            }

            if (getMapView().getClusterMarkers()) {
                setUpClusterItems(getLocationItems());
            } else {
                getMapView().setMarkers(getLocationItems());
            }
        }
    }

    @Subscribe public void onDatabaseEvent(ResultItem item) {
        // Code 6 is the same value given to SO_DatabaseInsertTask in onJSONResponseEvent. It
        // clears hasLocations and, when a map view and database session exist, makes the model
        // reload for this navigation item.
        if (item.getCode() == 6) {
            hasLocations = false;

            if (getMapView() != null && CoreApplication.getDaoSession() != null) {
                locationModel.update(requireContext(), navigationItemId);
            }
        }
    }

    @Subscribe public void onJSONResponseEvent(DefaultHttpResponse response) {
        if (!response.isError()) {
            // Only non-error responses with operation type 3 are handled; everything else is
            // ignored.
            if (response.getJSONOperation().getJSONOperationType() == 3) {
                try {
                    // The body is decoded as UTF-8 and handed to the insert task with
                    // SO_OrganizationItems as the class, code 6 and this navigation item id. Any
                    // exception is printed and otherwise dropped.
                    String content = new String(response.getByteArray(), "UTF-8");
                    SO_DatabaseInsertTask databaseTask = new SO_DatabaseInsertTask(content, SO_OrganizationItems.class, 6, navigationItemId);
                    databaseTask.executeContent();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(Constants.TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so fragments of the same activity asking for this class share
        // one model and its locations.
        locationModel = new ViewModelProvider(requireActivity()).get(SO_CoreMapViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, listUrl stays null and navigationItemId stays 0. A bundle missing
            // the id key gives -1.
            listUrl = args.getString("SO_CoreLocationMapListFragmentUrl", null);
            navigationItemId = args.getLong("SO_CoreLocationMapListFragmentCurrentNavigationItemId", -1);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (locationModel != null) {
            // The activity-scoped model outlives this fragment, so its locations are cleared here.
            locationModel.clearLocations();
        }

        super.onDestroy();
    }

    @Override protected ViewGroup getScrollableView () {
        return recyclerView;
    }

    @Override protected void showItemInfo(long id, String text) {
        // Opening the detail view is delayed by 50 ms on a Handler. Unlike the row click, it
        // passes the navigation item id as parent configuration id and sets no selected-property
        // values.
        new Handler().postDelayed(() -> {
            Fragment fragment = new InformationDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("SO_InformationDetailFragment_Id", id);
            bundle.putInt("SO_InformationDetailFragment_InformationType", 2);
            bundle.putLong("SO_InformationDetailFragment_ParentConfigurationId", navigationItemId);
            bundle.putString("SO_InformationDetailFragment_Name", text);
            fragment.setArguments(bundle);
            BaseApplication.getEventBus().post(new FragmentConfig(fragment, true, true));
        }, 50);
    }
}
