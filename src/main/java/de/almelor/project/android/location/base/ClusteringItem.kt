package de.almelor.project.android.location.base

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * One location as a clustered marker: the map's cluster manager places it at latLng; the info
 * window shows title, subtitle and image; a click on it reports the identifier.
 */
data class ClusteringItem(
    val identifier: Long,
    private val itemTitle: String?,
    val subtitle: String?,
    val image: String,
    val latLng: LatLng
) : ClusterItem {

    override fun getPosition(): LatLng = latLng

    /**
     * itemTitle is private, so the title is read only through ClusterItem. As a data class, items
     * with equal fields are equal.
     */
    override fun getTitle(): String? = itemTitle

    override fun getSnippet(): String? = subtitle
}
