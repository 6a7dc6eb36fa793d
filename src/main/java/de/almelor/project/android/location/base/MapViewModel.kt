/*
 * Holds map screen state as LiveData and fetches a single device location through the fused
 * location client. Views observe the read-only properties, while writes go to the private
 * MutableLiveData fields, which subclasses reach through the protected accessors. requestLocation
 * raises Locating. It then either lowers Locating in the location callback after publishing
 * Location, or lowers it right away after handing off to GpsHelper when permissions are missing.
 */
package de.almelor.project.android.location.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import gps.helper.GpsHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

open class MapViewModel(application: Application)
    : AndroidViewModel(application) {

    private val tag = "SO_MapViewModel"
    /**
     * Reassigned on every requestLocation call, and reading it before the first call throws.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private val location = MutableLiveData<Location>()
    private val locating = MutableLiveData<Boolean>().apply {
        setValue(false)
    }
    private val searching = MutableLiveData<Boolean>().apply {
        setValue(false)
    }

    private val initialized = MutableLiveData<Boolean>().apply {
        setValue(false)
    }
    private val locations = MutableLiveData<List<LocationItem>>()

    val Initialized: LiveData<Boolean> get() = initialized
    val Searching: LiveData<Boolean> get() = searching

    val Locations: LiveData<List<LocationItem>> get() = locations
    val Locating: LiveData<Boolean> get() = locating

    val Location: LiveData<Location> get() = location

    fun clearLocations() {
        locations.setValue(listOf())
    }

    @SuppressLint("MissingPermission")
    fun requestLocation(ctx: Context) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx)
        locating.setValue(true)
        var fineAvailable = false
        var coarseAvailable = false
        if (androidx.core.content.ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fineAvailable = true
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(ctx.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            coarseAvailable = true
        }
        val locationRequest = LocationRequest.create()
        // Asks for a single update, so the callback below runs at most once per call.
        locationRequest.setNumUpdates(1)
        locationRequest.setPriority(100)
        locationRequest.setInterval(0)
        // Both fine and coarse permission must be granted, and if either one is missing the
        // fallback branch runs.
        if (fineAvailable && coarseAvailable) {
            // The callback runs on the main looper, which LiveData.setValue requires.
            fusedLocationClient.requestLocationUpdates(locationRequest, object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    Log.d(tag, "onLocationResult() called with: result = $locationResult")
                    locationResult?.let {
                        val locs = it.locations
                        // Publishes the last entry of the delivered batch. For example, a result
                        // holding two fixes publishes the second.
                        location.setValue(locs.last())
                    }
                    locating.setValue(false)
                }
            }, ctx.mainLooper)
        } else {
            try {
                // GpsHelper repeats the both-permissions check against the application context
                // before showing its settings dialog. Any exception from building or showing the
                // dialog is logged and swallowed.
                if(GpsHelper(ctx).hasLocationPermission()){
                    GpsHelper(ctx).showGpsDialog()
                }
            } catch (ex: Exception) {
                Log.d(tag, "getUserPosition: view not in the focus")
                ex.printStackTrace()
            }
            // Cleared here because no callback was registered on this path.
            locating.setValue(false)
        }
    }


    /**
     * These expose the same backing objects as Initialized and Locations, so values that
     * subclasses set reach observers of the public properties.
     */
    protected val mutableInitialized
        get() = initialized

    protected val mutableLocations
        get() = locations

    fun setSearching(active: Boolean) {
        searching.setValue(active)
    }

    /**
     * Empty hook for subclasses, and the base class never calls it.
     */
    open fun update(ctx: Context, i: Long) {

    }
}
