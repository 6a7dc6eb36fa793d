/*
 * Loads the address items linked to one navigation item and publishes them through
 * mutableLocations, with distances to the device's last known location when both location
 * permissions are granted. update raises mutableInitialized, builds a raw greenDAO query and
 * launches a coroutine in viewModelScope. There, either the last-location success listener or the
 * no-permission branch fills a list, clears mutableInitialized and sets mutableLocations.
 * Distances are written into the AddressItem objects themselves, and an item whose
 * distancetocurrentposition is already nonzero keeps that value.
 */
package de.almelor.project.android.core.location

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Location
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope

import com.google.android.gms.location.LocationServices

import de.almelor.project.android.core.BaseApplication
import de.almelor.project.android.core.database.AddressItem
import de.almelor.project.android.core.database.AddressItemDao
import de.almelor.project.android.core.database.DaoSession
import de.almelor.project.android.core.database.NavigationOrganizationAssignmentDao
import de.almelor.project.android.core.database.OrganizationItemDao
import de.almelor.project.android.location.base.MapViewModel
import gps.helper.GpsHelper

import kotlinx.coroutines.launch

import org.greenrobot.greendao.query.LazyList

class SO_CoreMapViewModel constructor(application: Application) : MapViewModel(application) {

    /**
     * Used only to log the exception caught around the GPS dialog.
     */
    private val tag2: String = "SO_CoreMapViewModel"

    @SuppressLint("MissingPermission")
    override fun update(ctx: Context, id: Long) {
        Log.d(SO_CoreMapViewModel::class.java.simpleName, "fetchLocationItem operation with ID " + id)
        mutableInitialized.value = true
        // Assigned once the query below is built, and read inside the coroutine and its listener.
        lateinit var addressItems: LazyList<AddressItem>
        requestLocation(ctx)
        val daoSession: DaoSession = BaseApplication.getDaoSession()
        val addressItemDao = daoSession.addressItemDao
        // queryRawCreate appends this text after a SELECT over the address table aliased T, so the
        // leading comma adds two tables to the FROM clause. Rows match when the address's
        // organization is assigned to navigation item id, the address has Sortid 1, and they are
        // ordered by organization Sortid. For example, id 7 yields "... = 7 AND orga. ...".
        val query = addressItemDao.queryRawCreate(
            ", NAVIGATION_ORGANIZATION_ASSIGNMENT navorgass, ORGANIZATION_ITEM orga WHERE T."
                    + AddressItemDao.Properties.Organizationitemid.columnName + " = navorgass."
                    + NavigationOrganizationAssignmentDao.Properties.Organizationitemid.columnName + " AND navorgass."
                    + NavigationOrganizationAssignmentDao.Properties.Navigationitemid.columnName + " = " + id + " AND orga."
                    + OrganizationItemDao.Properties.Id.columnName + " = T." + AddressItemDao.Properties.Organizationitemid.columnName
                    + " AND T." + AddressItemDao.Properties.Sortid.columnName + " = 1 ORDER BY orga."
                    + OrganizationItemDao.Properties.Sortid.columnName
        )
        // listLazy loads entities on access, so rows are read when the loops below iterate.
        addressItems = query.listLazy()
        viewModelScope.launch {
            mutableInitialized.value = true
            val addresses = ArrayList<AddressItem>()
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx)
            // Distances need both fine and coarse location; otherwise the GPS dialog branch runs
            // and the items are published without distances.
            val fineLocationGranted = ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") == 0
            // 0 is PackageManager.PERMISSION_GRANTED. This check uses the application context and
            // the fine check uses ctx.
            val coarseLocationGranted = ContextCompat.checkSelfPermission(ctx.applicationContext,
                "android.permission.ACCESS_COARSE_LOCATION") == 0
            if (fineLocationGranted && coarseLocationGranted) {
                // Only a success listener is attached, so publishing happens in this callback and
                // not when the coroutine body ends.
                fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        for (addressItem in addressItems) {
                            // Items with coordinates get their distance computed once
                            if (addressItem.latitude != 0.0 || addressItem.longitude != 0.0) {
                                // 0.0f means not yet computed, so a nonzero stored distance is
                                // kept rather than recomputed.
                                if (addressItem.distancetocurrentposition == 0.0f) {
                                    // The title serves only as the provider label; distanceTo uses
                                    // just latitude and longitude.
                                    val itemLocation = Location(addressItem.title)
                                    itemLocation.longitude = addressItem.longitude
                                    itemLocation.latitude = addressItem.latitude
                                    // distanceTo gives meters as a float, e.g. points about 1 km
                                    // apart give roughly 1000f.
                                    addressItem.distancetocurrentposition = location.distanceTo(itemLocation)
                                }
                            }
                            addresses.add(addressItem)
                        }
                    }
                    // With no known last location every item is published unchanged, as in the
                    // no-permission branch.
                    if (location == null) {
                        addresses.addAll(addressItems)
                    }
                    for (addressItem in addresses) {
                        Log.d(SO_CoreMapViewModel::class.java.simpleName, "Address " + addressItem + " was added")
                    }
                    // Clearing the flag after filling the list marks loading as finished before
                    // observers get the new list.
                    mutableInitialized.value = false
                    mutableLocations.value = addresses
                }
            } else {
                // Any exception from GpsHelper is logged and swallowed, so the items below are
                // still published.
                try {
                    if (GpsHelper(ctx).hasLocationPermission()) {
                        GpsHelper(ctx).showGpsDialog()
                    }
                } catch (e: Exception) {
                    Log.d(tag2, "getUserPosition: view not in the focus")
                    e.printStackTrace()
                }
                // Items keep whatever distancetocurrentposition they already hold.
                addresses.addAll(addressItems)
                mutableInitialized.value = false
                mutableLocations.value = addresses
            }
        }
    }

}
