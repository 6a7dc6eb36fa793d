/*
 * Wraps Android location services for one Context. It checks provider state and both location
 * permissions, reads a last known fix, shows a dialog leading to the location settings, and
 * forwards GPS engine start and stop events to registered listeners. The constructor prepares a
 * single-update fused request plus, depending on SDK level, either a GnssStatus callback (24 and
 * up) or a legacy GpsStatus listener, leaving the other null. startListening registers that object
 * with LocationManager and stopListening removes it, so added listeners hear events only between
 * those calls.
 */
package gps.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.util.Log
import app.res.ids3.ResourceIds as StringResources
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class GpsHelper {

    private val context: Context
    private val fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION
    private val coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION
    /**
     * Cached result, set by isLocationEnabled and set to true, never back to false, by
     * getLastLocation when a provider is on.
     */
    private var locationEnabled: Boolean

    /**
     * The status callbacks iterate this list directly, so adding or removing listeners from inside
     * onGPSStatusChanged would throw ConcurrentModificationException.
     */
    private val listeners = arrayListOf<GpsStatusListener>()
    private val locationClient: FusedLocationProviderClient
    private val locationRequest: LocationRequest

    private var gpsListener: GpsStatus.Listener? = null
    private var gnssCallback: GnssStatus.Callback? = null

    constructor(ctx: Context) {
        locationEnabled = false
        this.context = ctx
        locationClient = LocationServices.getFusedLocationProviderClient(ctx)
        locationRequest = LocationRequest()
        // Asks for one update, and both getLastLocation callbacks share this request.
        locationRequest.setNumUpdates(1)
        locationRequest.setPriority(100)

        // API 24 introduced GnssStatus. Older devices use GpsStatus.Listener, which maps its
        // STARTED and STOPPED events to true and false and ignores other event codes.
        if(Build.VERSION.SDK_INT >= 24){
            gnssCallback = object : GnssStatus.Callback(){
                override fun onStarted() {
                    super.onStarted()
                    for (listener in listeners) {
                        listener.onGPSStatusChanged(true)
                    }
                }

                override fun onStopped() {
                    super.onStopped()
                    for (listener in listeners) {
                        listener.onGPSStatusChanged(false)
                    }
                }
            }
        }else{
            gpsListener = GpsStatus.Listener {
                when (it) {
                    GpsStatus.GPS_EVENT_STARTED -> {
                        for (listener in listeners) {
                            listener.onGPSStatusChanged(true)
                        }
                    }
                    GpsStatus.GPS_EVENT_STOPPED -> {
                        for (listener in listeners) {
                            listener.onGPSStatusChanged(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * True when either the GPS or the network provider is enabled. If reading the providers
     * throws, the previous cached value is returned.
     */
    fun isLocationEnabled(): Boolean {
        try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            locationEnabled = gps_enabled || network_enabled
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return locationEnabled
    }

    /**
     * Prefers the network provider's last known fix and queries the GPS provider only when that is
     * null. For example, network on with no cached fix and GPS on with a cached fix returns the
     * GPS fix. Both providers off, no fix from either, or any exception returns null.
     */
    @SuppressLint("MissingPermission")
    fun getLastLocation(): Location? {
        var location: Location? = null
        try {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            if (!gps_enabled && !network_enabled) {
                Log.d(GpsHelper::class.java.simpleName, "no network provider is enabled");
            } else {
                locationEnabled = true
                if (network_enabled) {
                    // Single update request; the callback unregisters itself on the first result
                    val mLocationCallback = object : LocationCallback() {
                        override fun onLocationResult(locationResult: LocationResult) {
                            locationClient.removeLocationUpdates(this)
                        }
                    }
                    // Starts a one-shot fused request on the calling thread's looper before
                    // reading the cache. Its callback only unregisters itself, and the returned
                    // value comes solely from getLastKnownLocation.
                    locationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper())
                    location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (location != null) {
                        val lat = location.latitude
                        val lng = location.longitude
                    }
                }
                if (gps_enabled) {
                    if (location == null) {
                        val mLocationCallback = object : LocationCallback() {
                            override fun onLocationResult(locationResult: LocationResult) {
                                locationClient.removeLocationUpdates(this)
                            }
                        }
                        locationClient.requestLocationUpdates(locationRequest, mLocationCallback, Looper.myLooper())
                        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        if (location != null) {
                            val lat = location.latitude
                            val lng = location.longitude
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return location
    }

    /**
     * Stateless, so one shared instance serves every dialog's cancel button.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.cancel()
        }
    }

    /**
     * The positive button opens the system location source settings and the negative button
     * cancels. The dialog is built with the helper's context, which must be able to host a window,
     * and MapViewModel catches exceptions thrown from here.
     */
    fun showGpsDialog() {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(context.resources.getString(StringResources.STR_GPS_Helper_Dialog_Caption))
        alertDialog.setMessage(context.resources.getString(StringResources.STR_GPS_Helper_Dialog_Message))
        alertDialog.setPositiveButton(context.resources.getString(StringResources.STR_GPS_Helper_Dialog_Settings), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                this@GpsHelper.context.startActivity(intent)
            }
        })
        alertDialog.setNegativeButton(context.resources.getString(StringResources.STR_GPS_Helper_Dialog_Cancel), GpsHelper.CancelClickListener)
        alertDialog.show()
    }

    /**
     * Registers only when both permissions are granted, and otherwise does nothing.
     */
    @SuppressLint("MissingPermission")
    fun startListening() {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if(Build.VERSION.SDK_INT >= 24){
            if(hasLocationPermission()){
                gnssCallback?.let {
                    lm.registerGnssStatusCallback(it)
                }
            }
        }else{
            if(hasLocationPermission()){
                gpsListener?.let {
                    lm.addGpsStatusListener(it)
                }
            }
        }
    }

    /**
     * Unregisters whichever status object the constructor built for this SDK level, with no
     * permission check.
     */
    @SuppressLint("MissingPermission")
    fun stopListening() {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if(Build.VERSION.SDK_INT >= 24){
            gnssCallback?.let {
                lm.unregisterGnssStatusCallback(it)
            }
        }else{
            lm.removeGpsStatusListener(gpsListener)
        }
    }

    fun addListener(listener: GpsStatusListener) {
        // Duplicates are allowed, so a listener added twice is notified twice and needs two
        // removeListener calls.
        listeners.add(listener)
    }

    fun removeListener(listener: GpsStatusListener) {
        listeners.remove(listener)
    }

    /**
     * True only when both fine and coarse location are granted to the application context. For
     * example, fine denied with coarse granted gives false.
     */
    fun hasLocationPermission(): Boolean {
        var fineAvailable = false
        var coarseAvailable = false
        if (androidx.core.content.ContextCompat.checkSelfPermission(context.applicationContext, fineLocationPermission) == PackageManager.PERMISSION_GRANTED) {
            fineAvailable = true
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(context.applicationContext, coarseLocationPermission) == PackageManager.PERMISSION_GRANTED) {
            coarseAvailable = true
        }
        if (!fineAvailable || !coarseAvailable) {
            return false
        }
        return true
    }

    /**
     * Receives true when the GPS engine starts and false when it stops.
     */
    interface GpsStatusListener {
        fun onGPSStatusChanged(enabled: Boolean)
    }
}
