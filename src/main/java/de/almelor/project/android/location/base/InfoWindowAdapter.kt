/*
 * Builds the content view for a marker's info window: the label shows the marker title, the
 * subtitle is hidden when the snippet is empty, and the image is always hidden. Because
 * getInfoWindow returns null, the map wraps this view in its own frame.
 */
package de.almelor.project.android.location.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res.ids.LayoutResources
import app.res.ids.ViewIds
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Info window of a plain marker: its title and snippet in the map's default frame.
 */
class InfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {

    override fun getInfoContents(marker: Marker): View? {
        val view = LayoutInflater.from(context).inflate(LayoutResources.layout_info_window, null)
        (view.findViewById(ViewIds.info_window_label) as TextView).text = marker.title
        val subtitle = view.findViewById(ViewIds.info_window_subtitle) as TextView
        // A null or empty snippet removes the subtitle row with GONE, so no blank line is left.
        if (marker.snippet.isNullOrEmpty()) {
            subtitle.visibility = View.GONE
        } else {
            subtitle.text = marker.snippet
        }
        (view.findViewById(ViewIds.info_window_image) as ImageView).visibility = View.GONE
        return view
    }

    override fun getInfoWindow(marker: Marker): View? {
        // Returning null makes the map call getInfoContents instead.
        return null
    }
}
