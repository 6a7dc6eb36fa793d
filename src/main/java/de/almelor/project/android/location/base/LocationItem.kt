package de.almelor.project.android.location.base

/**
 * A place that can be listed and shown as a marker on a map (AddressItem is one).
 */
interface LocationItem {
    /**
     * title, subtitle and image may be null; identifier and both coordinates always have a value.
     */
    val title: String?
    val identifier: Long
    val subtitle: String?
    val image: String?
    val longitude: Double
    val latitude: Double
}
