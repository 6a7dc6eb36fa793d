/*
 * A custom MapView that gets its GoogleMap asynchronously, installs marker and info-window
 * listeners, draws plain markers from LocationItem lists or hands cluster items to a
 * ClusterManager, and moves the camera either to fit the content or to one point shifted by a
 * screen offset. Markers and cluster items are mapped back to their list positions, so an
 * info-window click can report the item's identifier and title to every registered
 * ClusterListener. The shared animating flag is set around camera animations, and the bounds fit
 * is skipped while it is true. Marker drawing needs the map first, so one of the setup calls
 * (setupMapIfNeeded, initMapDefaults or showPosition) must have delivered it. Event-bus
 * registration follows window attach and detach.
 */
package de.almelor.project.android.location.base

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import app.base.BaseApplication
import app.base.event.PermissionsResult
import app.res.ids.DimenResources
import app.res.ids.DrawableResources
import app.res.ids3.ResourceIds as StringResources
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import de.almelor.project.android.helper.PermissionHelper
import org.greenrobot.eventbus.Subscribe

/**
 * The constructor takes an AttributeSet, so the view can be inflated from a layout; init starts
 * the MapView lifecycle straight away.
 */
class SO_MapView(context: Context, attrs: AttributeSet?) : MapView(context, attrs), LocationListener {
    /**
     * Collects every drawn position for the camera fit; it stays null when the last refresh got a
     * null list, and then no bounds fit happens.
     */
    private var bounds: LatLngBounds.Builder? = null
    var map: GoogleMap? = null
        protected set
    /**
     * Holds the list from setMarkers or addMarker; onMarkerInfoWindowClick reads items from it by
     * index.
     */
    private var markers: MutableList<LocationItem?>? = null
    private var clusterItems: ArrayList<ClusteringItem>? = null

    /**
     * Maps each drawn Marker to its index in the list passed to refreshMarkers. Null entries are
     * skipped but still count, so [A, null, B] gives B the index 2.
     */
    private var markerIndexMap: HashMap<Marker, Int> = HashMap()

    /**
     * Maps each cluster item to its position in the list given to setClusterItems; the cluster
     * info-window click uses it to find the item again.
     */
    private var clusterItemIndexMap: HashMap<ClusteringItem, Int> = HashMap()
    private var clusterRenderer: MarkerInfoWindowAdapter? = null

    /**
     * True while a camera animation started here runs; the camera callbacks set it back to false.
     */
    private var animating: Boolean = false

    private var ownPositionMarker: Marker? = null

    var allowSnapMarkerToCenter: Boolean = false
    var showOwnPosition: Boolean = true
    /**
     * Pixel shift added to a projected point before recentring; a positive offsetY makes the
     * target show above the screen center.
     */
    private var offsetX: Int = 0
    private var offsetY: Int = 0

    /**
     * These three flags pick the touch mode in dispatchTouchEvent.
     */
    var insideScrollView: Boolean = false
    var mapFocusable: Boolean = true

    var mapScrollable: Boolean = false

    /**
     * Chooses whether zoomToFitMarkers reads the cluster index map or the plain marker index map.
     */
    var clusterMarkers: Boolean = true

    fun setCenterOwnPositionOnStartup(centerOwnPositionOnStartup: Boolean) {
    }

    var showGpsButton: Boolean = true
    var centerOwnPositionOnStartup: Boolean = false
        private set

    var initialCenter: Boolean = true
    private var selectedItem: ClusteringItem? = null

    private var infoAdapter: InfoWindowAdapter? = null
    var fragmentUUID: String? = null

    /**
     * Receivers of item clicks; the list is emptied on detach.
     */
    private val listeners: MutableList<ClusterListener> = ArrayList()

    var ownPosition: Location? = null

    /**
     * Both listeners are installed on the map by each setup path, and the marker one again by
     * refreshClusterItems and setUpCluster.
     */
    private var markerClickListener = MarkerSnapListener(this)
    private var clusterClickListener = ClusterMarkerClickListener(this)


    init {
        initialize(context)
    }

    /**
     * Re-indexes the cluster items and rebuilds the bounds, but adds no marker per item. For three
     * items the indexes are 0, 1 and 2, and all three positions go into the bounds before the
     * camera fit.
     */
    private fun refreshClusterItems(clusterItems: ArrayList<ClusteringItem>?) {
        this.bounds = null
        if (clusterItems != null) {
            // A null list leaves bounds null, so only the own-position path of fitCameraToContent
            // can move the camera.
            this.bounds = LatLngBounds.Builder()
            clusterItemIndexMap.clear()
            for ((i, item) in clusterItems.withIndex()) {
                clusterItemIndexMap[item] = i
                bounds?.include(item.position)
            }
        }
        // The own position marker replaces the previous one on every refresh. It is included in the
        // bounds but not in any index map, so clicks on it reach no ClusterListener.
        if (ownPosition != null) {
            val ownPositionOptions = MarkerOptions()
            ownPositionOptions.icon(BitmapDescriptorFactory.fromResource(DrawableResources.icon_own_position))
            ownPositionOptions.title(this.context.getString(StringResources.STR_MapView_OwnLocation))
            ownPositionOptions.position(LatLng(ownPosition!!.latitude, ownPosition!!.longitude))
            ownPositionMarker?.remove()
            ownPositionMarker = map?.addMarker(ownPositionOptions)
            map?.setOnMarkerClickListener(markerClickListener)
            bounds?.include(LatLng(ownPosition!!.latitude, ownPosition!!.longitude))
        }
        fitCameraToContent()
    }

    /**
     * Has two paths. With a known own position it recentres on that position plus the offset.
     * Without one, and with no animation running, it fits the collected bounds.
     */
    private fun fitCameraToContent() {
        val googleMap = map
        if (googleMap != null) {
            val position = ownPosition
            if (position != null) {
                // Animating to the current zoom changes nothing visible. The recentring runs in
                // onFinish, after that animation has completed.
                googleMap.animateCamera(
                    CameraUpdateFactory.zoomTo(googleMap.cameraPosition.zoom),
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            val ownPositionLatLng = LatLng(position.latitude, position.longitude)

                            val projection = googleMap.projection
                            val mMarker2PW = projection.toScreenLocation(ownPositionLatLng)

                            // Example: the own position projects to (540, 960) and the offset is
                            // (0, 200). The new center is (540, 1160), so the own position ends up
                            // 200 px above the screen center.
                            mMarker2PW.x = mMarker2PW.x + (offsetX)

                            mMarker2PW.y = mMarker2PW.y + (offsetY)

                            val mMarkerNewCenter = projection.fromScreenLocation(mMarker2PW)
                            val changePositionCallback = object : GoogleMap.CancelableCallback {
                                override fun onFinish() {
                                    this@SO_MapView.animating = false
                                }

                                override fun onCancel() {
                                    this@SO_MapView.animating = false
                                }
                            }

                            map?.animateCamera(CameraUpdateFactory.newLatLng(mMarkerNewCenter), changePositionCallback)
                        }
                        // If the zoom animation is cancelled, no recentring follows.
                        override fun onCancel() {
                        }
                    })
            }

            // ownPosition is read again here, so the bounds fit runs only when there is no own
            // position at all.
            if (ownPosition == null && !animating) {
                this.bounds?.let {
                    // The fit uses the display's full width and height, not the view's size, with
                    // the map_padding dimension as inset.
                    map?.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            it.build(),
                            this.resources.displayMetrics.widthPixels,
                            this.resources.displayMetrics.heightPixels,
                            this.context.resources.getDimension(DimenResources.map_padding).toInt()
                        ),
                        object : GoogleMap.CancelableCallback {
                            override fun onCancel() {
                                animating = false
                            }

                            override fun onFinish() {
                                animating = false
                            }
                        })
                }
            }
        }
    }

    /**
     * Resumes the MapView, then wires the listeners, hides the map toolbar and stores the map. The
     * caller's callback runs last, so map is already set when it fires.
     */
    fun setupMapIfNeeded(callback: OnMapReadyCallback?) {
        onResume()
        getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                MapsInitializer.initialize(this@SO_MapView.context)
                infoAdapter = InfoWindowAdapter(this@SO_MapView.context)
                googleMap.setOnMarkerClickListener(markerClickListener)
                googleMap.setOnInfoWindowClickListener(clusterClickListener)
                googleMap.setInfoWindowAdapter(infoAdapter)
                googleMap.uiSettings.isMapToolbarEnabled = false
                this@SO_MapView.map = googleMap
                callback?.onMapReady(googleMap)
            }
        })
    }

    /**
     * onCreate gets no saved state. Any exception from MapsInitializer or getMapAsync is printed
     * and swallowed, and the permission check still runs.
     */
    private fun initialize(context: Context) {
        setClickable(true)
        onCreate(null)
        try {
            MapsInitializer.initialize(context)
            getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap) {
                    this@SO_MapView.map = googleMap
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ensureLocationPermission(context)
    }

    /**
     * The context is cast to Activity, so it must be an Activity. When the check fails, the view's
     * fragmentUUID is passed to PermissionHelper.setPath.
     */
    fun ensureLocationPermission(context: Context) {
        if (!PermissionHelper.checkLocationPermission(context as Activity?)) {
            PermissionHelper.setPath(this@SO_MapView.fragmentUUID)
        }
    }

    /**
     * Fits all indexed markers with padding, then shifts the center by x / 2 horizontally and y
     * vertically. Example: x = 300 and y = 100 move a center at (540, 960) to (690, 1060).
     */
    fun zoomToFitMarkers(googleMap: GoogleMap, animate: Boolean, x: Int, y: Int) {
        val boundsBuilder = LatLngBounds.Builder()
        if (clusterMarkers) {
            for ((key) in clusterItemIndexMap) {
                boundsBuilder.include(key.position)
            }
        } else {
            for ((key) in markerIndexMap) {
                boundsBuilder.include(key.position)
            }
        }
        // The camera moves only if the index map used above has entries, so an empty builder is
        // never built.
        if ((clusterMarkers && clusterItemIndexMap.isNotEmpty()) || (!clusterMarkers && markerIndexMap.isNotEmpty())) {
            val bounds = boundsBuilder.build()
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, this.context.resources.getDimension(DimenResources.map_padding).toInt()),
                object : GoogleMap.CancelableCallback {
                    override fun onFinish() {
                        val proj = googleMap.projection
                        val center = proj.toScreenLocation(googleMap.cameraPosition.target)
                        center.x += x / 2
                        center.y += y
                        val target = proj.fromScreenLocation(center)

                        // moveCamera applies the shift at once, without a second animation.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(target))
                        this@SO_MapView.animating = false
                    }

                    override fun onCancel() {
                        this@SO_MapView.animating = false
                    }
                })

            // Set after the animation is requested; the callback above clears it.
            this.animating = true
        }
    }

    /**
     * Jumps the camera to the position at the given zoom without animating. It sets animating to
     * true, and only a camera callback sets it back to false, so fitCameraToContent skips its
     * bounds fit until then.
     */
    fun showPosition(position: LatLng, zoomLevel: Float, callback: OnMapReadyCallback?) {
        onResume()
        getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                infoAdapter = InfoWindowAdapter(this@SO_MapView.context)

                googleMap.setOnMarkerClickListener(markerClickListener)
                googleMap.setOnInfoWindowClickListener(clusterClickListener)
                googleMap.setInfoWindowAdapter(infoAdapter)

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel))

                this@SO_MapView.map = googleMap
                this@SO_MapView.animating = true

                callback?.onMapReady(googleMap)
            }
        })
    }

    /**
     * Does nothing while map is null, although setMarkers has already stored the list. The
     * own-position marker is always removed, but old markers are removed only when a new non-null
     * list arrives.
     */
    fun refreshMarkers(markers: List<LocationItem?>?) {
        if (map != null) {
            this.bounds = null
            ownPositionMarker?.remove()
            ownPositionMarker = null
            if (markers != null) {
                this.bounds = LatLngBounds.Builder()
                // Old markers are taken off the map before the map of them is cleared; otherwise
                // they would stay drawn with no index.
                for (oldMarker in markerIndexMap.keys) {
                    oldMarker.remove()
                }
                markerIndexMap.clear()
                for ((i, item) in markers.withIndex()) {
                    if (item != null) {
                        val coords = LatLng(item.latitude, item.longitude)
                        val markerOptions = MarkerOptions()
                        markerOptions.position(coords)
                        markerOptions.title(item.title)
                        val gmarker = map!!.addMarker(markerOptions)
                        // addMarker can return null. Such an item gets no index, so its info
                        // window cannot be reported, but its position still counts for the bounds.
                        if (gmarker != null) {
                            markerIndexMap[gmarker] = i
                        }
                        bounds?.include(coords)
                    }
                }
            }
            if (ownPosition != null) {
                val ownPositionOptions = MarkerOptions()
                ownPositionOptions.icon(BitmapDescriptorFactory.fromResource(DrawableResources.icon_own_position))
                ownPositionOptions.title(this@SO_MapView.context.getString(StringResources.STR_MapView_OwnLocation))
                ownPositionOptions.position(LatLng(ownPosition!!.latitude, ownPosition!!.longitude))
                ownPositionMarker = map?.addMarker(ownPositionOptions)
                bounds?.include(LatLng(ownPosition!!.latitude, ownPosition!!.longitude))
            }
            fitCameraToContent()
        }
    }

    /**
     * Only stores the values; they take effect at the next recentring.
     */
    fun setOffset(x: Int, y: Int) {
        this.offsetX = x
        this.offsetY = y
    }

    /**
     * Same wiring as setupMapIfNeeded, but without MapsInitializer, without the toolbar setting
     * and without a caller callback.
     */
    fun initMapDefaults() {
        onResume()
        getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                infoAdapter = InfoWindowAdapter(this@SO_MapView.context)
                googleMap.setOnMarkerClickListener(markerClickListener)
                googleMap.setOnInfoWindowClickListener(clusterClickListener)
                googleMap.setInfoWindowAdapter(infoAdapter)

                this@SO_MapView.map = googleMap
            }
        })
    }

    fun addListener(listener: ClusterListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ClusterListener) {
        listeners.remove(listener)
    }

    /**
     * Inside a scroll view there are three modes. If focusable but not scrollable, the scroll view
     * may take over drags. If scrollable, the map keeps the gesture from down to up. With neither
     * flag, the event is refused without being dispatched. Outside a scroll view the default
     * handling applies.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (insideScrollView) {
            if (mapFocusable && !mapScrollable) {
                val action = ev.action
                var viewParent = parent
                // Climbs to the first NestedScrollView ancestor; the view must have one.
                while (viewParent !is NestedScrollView) {
                    viewParent = viewParent.parent
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Blocking interception on down and allowing it on move lets a drag scroll
                        // the page, while a plain tap still reaches the map.
                        viewParent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        viewParent.requestDisallowInterceptTouchEvent(false)
                    }
                    MotionEvent.ACTION_UP -> {
                        viewParent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                super.dispatchTouchEvent(ev)
                return true
            } else if (mapScrollable) {
                val action = ev.action
                var viewParent = parent
                while (viewParent !is NestedScrollView) {
                    viewParent = viewParent.parent
                }
                when (action) {
                    MotionEvent.ACTION_DOWN -> {
                        viewParent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_UP -> {
                        viewParent.requestDisallowInterceptTouchEvent(false)
                    }
                }

                super.dispatchTouchEvent(ev)
                return true
            } else {
                return false
            }
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Subscribing here lets onPermissionEvent receive PermissionsResult events while the view is
     * attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BaseApplication.getEventBus().register(this)
    }

    override fun onDetachedFromWindow() {
        BaseApplication.getEventBus().unregister(this)
        // Listeners do not survive detaching, so callers must add them again after re-attaching.
        listeners.clear()
        super.onDetachedFromWindow()
    }

    /*
    *
    * We need to check the location permission here
    *
    * */
    @Subscribe
    fun onPermissionEvent(permissionEvent: PermissionsResult) {
        // Only request code 4 is handled. A granted first result re-runs the permission check; an
        // empty or denied result shows the string resource as a long toast.
        when (permissionEvent.requestCode) {
            4 -> {
                if (permissionEvent.grantResults.isNotEmpty() && permissionEvent.grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ensureLocationPermission(this@SO_MapView.context)
                } else {
                    Toast.makeText(this@SO_MapView.context, StringResources.STR_LocationPermissionNeeded, Toast.LENGTH_LONG).show()
                }
            }

        }
    }

    /**
     * Receives the identifier and title of the clicked item.
     */
    interface ClusterListener {
        fun onItemClick(id: Long, name: String?)
    }

    /**
     * Stores the list before re-indexing, so the cluster info-window click reads the same list the
     * indexes came from.
     */
    fun setClusterItems(clusterItems: ArrayList<ClusteringItem>?) {
        this.clusterItems = clusterItems
        refreshClusterItems(clusterItems)
    }

    /**
     * Stores the list even while the map is not ready; refreshMarkers then draws nothing.
     */
    fun setMarkers(markers: MutableList<LocationItem?>?) {
        this.markers = markers
        refreshMarkers(markers)
    }

    /**
     * An info window click on a plain marker reports its item, found by the index that
     * refreshMarkers gave the marker, to every ClusterListener.
     */
    fun onMarkerInfoWindowClick(marker: Marker) {
        // An unknown marker, such as the own-position marker, returns here. getOrNull also ignores
        // an index past the end of the list.
        val index = markerIndexMap[marker] ?: return
        markers?.getOrNull(index)?.let { item ->
            for (listener in listeners) {
                listener.onItemClick(item.identifier, item.title)
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        TODO("not implemented")
    }

    /**
     * When the map exists, this sends camera-idle and info-window events to the manager, then
     * clears the map. Clearing removes every drawn marker, including the own-position marker.
     */
    fun setUpCluster(clusterManager: ClusterManager<ClusteringItem>?) {
        if (map != null) {
            map?.setOnCameraIdleListener(clusterManager)
            map?.setOnMarkerClickListener(markerClickListener)
            map?.setOnInfoWindowClickListener(clusterManager)
            map?.clear()
        }

        if (clusterManager != null) {
            clusterManager.setOnClusterItemInfoWindowClickListener(object : ClusterManager.OnClusterItemInfoWindowClickListener<ClusteringItem> {
                override fun onClusterItemInfoWindowClick(clusterItem: ClusteringItem) {
                    // The lookup needs setClusterItems to have indexed these same item objects;
                    // unknown items are ignored.
                    val mapItemIndex = clusterItemIndexMap[clusterItem]
                    if (mapItemIndex != null) {
                        this@SO_MapView.clusterItems?.get(mapItemIndex)?.let { item ->
                            for (listener in listeners) {
                                listener.onItemClick(item.identifier, item.title)
                            }
                        }
                    }
                }
            })
            // Each click creates a new adapter for the selected item and opens the info window of
            // every marker at exactly the item's position. It then recentres on the item plus the
            // offset. Returning true tells the ClusterManager the click was handled.
            clusterManager.setOnClusterItemClickListener(object : ClusterManager.OnClusterItemClickListener<ClusteringItem> {
                override fun onClusterItemClick(clusterItem: ClusteringItem): Boolean {
                    // show the info window of the selected item
                    selectedItem = clusterItem
                    val markerWindowAdapter =
                        MarkerInfoWindowAdapter(this@SO_MapView.context, selectedItem)
                    clusterRenderer = markerWindowAdapter
                    clusterManager.markerCollection.setInfoWindowAdapter(clusterRenderer)

                    val cluster = clusterManager.markerCollection
                    val itemsWithin = cluster.markers
                    for (item in itemsWithin) {
                        if (item.position == clusterItem.latLng) {
                            item.showInfoWindow()
                        }
                    }

                    // The map's info-window adapter is switched to the manager's MarkerManager,
                    // which hands the request to the marker collection's adapter set above.
                    map?.setInfoWindowAdapter(clusterManager.markerManager)

                    map?.let { map ->
                        // move the camera to the selected marker, shifted by the offset
                        val proj = map.projection
                        val mMarker2PW = proj.toScreenLocation(clusterItem.latLng)

                        mMarker2PW.x = mMarker2PW.x + (offsetX)

                        mMarker2PW.y = mMarker2PW.y + (offsetY)

                        val mMarkerNewCenter = proj.fromScreenLocation(mMarker2PW)

                        this@SO_MapView.map?.animateCamera(CameraUpdateFactory.newLatLng(mMarkerNewCenter))
                    }


                    return true
                }
            })
        }
    }

    /**
     * The list is created on the first call, null entries are allowed, and every call redraws all
     * markers through refreshMarkers.
     */
    fun addMarker(marker: LocationItem?) {
        if (this.markers == null) {
            this.markers = mutableListOf()
        }

        this.markers?.add(marker)
        this.refreshMarkers(markers)
    }
}
