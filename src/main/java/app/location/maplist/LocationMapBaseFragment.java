/*
 * Hosts a map view above a list of locations and ties the map's lifecycle to the fragment's.
 * onCreateView inflates the layout, drops any old cluster manager, picks a two-column grid or a
 * linear list from the fragment arguments, and registers this fragment as the map's listener.
 * onViewCreated prepares the map and calls setupViews, unless setDataLoaded(true) was called
 * earlier. Subclasses then show locations either as plain markers through setMapMarkers or as
 * clusters through setUpClusterItems.
 */
package app.location.maplist;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;

import app.ui.base.BaseFragment;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.location.base.ClusteringItem;
import de.almelor.project.android.location.base.LocationItem;
import de.almelor.project.android.location.base.MapViewModel;
import de.almelor.project.android.location.base.SO_MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a map of locations above their list. Subclasses load the locations into the
 * view model, build the list adapter and open an item; this class hosts the map, shows the
 * locations on it as markers or clusters and forwards a click on a marker's info window to
 * showItemInfo.
 */
public abstract class LocationMapBaseFragment extends BaseFragment implements SO_MapView.ClusterListener {

    /**
     * Starts false; when arguments exist, onCreateView replaces it with the boolean argument
     * LocationListFragment_LocationListTypeGrid, and keeps the current value if that key is
     * missing.
     */
    protected boolean gridLayout = false;
    protected boolean needsReload = false;
    protected boolean hasLocations = false;
    protected MapViewModel locationModel;
    protected RecyclerView recyclerView;

    private SO_MapView mapView;
    /**
     * Never null: setLocationItems stores a copy of the list it gets, or an empty list for null.
     */
    private List<LocationItem> locationItems = new ArrayList<>();
    /**
     * Tied to the map of the current view: onCreateView sets it to null, and setUpClusterItems
     * builds a new one for the new map the first time it runs.
     */
    private ClusterManager<ClusteringItem> clusterManager;
    private boolean dataLoaded = false;

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract ItemClickListener<? extends LocationItem> createItemClickListener();

    protected abstract void setupViews();

    protected abstract void showItemInfo(long id, String text);

    public SO_MapView getMapView() {
        return mapView;
    }

    /**
     * The last position the view model located, or null before the first fix.
     */
    protected Location getOwnLocation() {
        return locationModel != null ? locationModel.getLocation().getValue() : null;
    }

    protected List<LocationItem> getLocationItems() {
        return locationItems;
    }

    protected void setLocationItems(List<LocationItem> items) {
        // Because this is a copy, later changes to the caller's list do not show up here.
        locationItems = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    /**
     * Once set, a view created again (coming back to this screen) shows the locations the view
     * model still holds instead of loading them again.
     */
    protected void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    protected void setMapMarkers(List<LocationItem> items) {
        if (mapView != null) {
            // Nothing happens while there is no map view; a null list is passed on as null and any
            // other list as a copy.
            mapView.setMarkers(items != null ? new ArrayList<>(items) : null);
        }
    }

    /**
     * The locations become cluster items of the map's cluster manager; a click on an item's info
     * window reaches onItemClick through the map view.
     */
    protected void setUpClusterItems(List<LocationItem> items) {
        // Before the map is ready the call returns without storing the items, so a subclass has to
        // call again once the map exists.
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        ArrayList<ClusteringItem> clusterItems = new ArrayList<>();
        if (items != null) {
            for (LocationItem item : items) {
                // A missing image becomes an empty string; the identifier, title, subtitle and
                // position are carried over as they are.
                clusterItems.add(new ClusteringItem(item.getIdentifier(), item.getTitle(), item.getSubtitle(),
                        item.getImage() != null ? item.getImage() : "", new LatLng(item.getLatitude(), item.getLongitude())));
            }
        }
        if (clusterManager == null) {
            clusterManager = new ClusterManager<>(getContext(), mapView.getMap());
        }
        // Clearing before adding makes a second call replace the items: two calls with three items
        // each leave three items on the map, not six.
        clusterManager.clearItems();
        clusterManager.addItems(clusterItems);
        mapView.setUpCluster(clusterManager);
        mapView.setClusterItems(clusterItems);
        // Clustering runs last, after the manager holds the items and the map view knows them, so
        // the clusters drawn match the new list.
        clusterManager.cluster();
    }

    @Override
    public void onItemClick(long id, String name) {
        showItemInfo(id, name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(app.R.layout.fragment_locationmap_base, contentContainer, true);
            mapView = (SO_MapView) contentContainer.findViewById(app.R.id.somapview_mapview);
            clusterManager = null;
            recyclerView = (RecyclerView) contentContainer.findViewById(app.R.id.locationmaplist_listview);
            if (getArguments() != null) {
                gridLayout = getArguments().getBoolean("LocationListFragment_LocationListTypeGrid", gridLayout);
            }
            if (recyclerView != null) {
                // The grid has two columns per row.
                recyclerView.setLayoutManager(gridLayout ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
            }
            if (mapView != null) {
                // The listener added here is removed in onDestroy.
                mapView.setFragmentUUID(pageId);
                mapView.addListener(this);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mapView != null) {
            mapView.setupMapIfNeeded(null);
        }
        if (!dataLoaded) {
            setupViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            // The map view pauses before the fragment does, and it resumes after the fragment in
            // onResume; onLowMemory and onDestroy follow the pause order.
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.removeListener(this);
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
