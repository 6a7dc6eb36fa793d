/*
 * Supplies the contents of a Google Maps info window from one fixed ClusteringItem, filling a
 * single layout that is inflated when the adapter is built and returned for every marker.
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
import de.almelor.project.android.helper.PicassoHelper

class MarkerInfoWindowAdapter(private val context: Context, private val info: ClusteringItem?) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated without a parent, and the same view instance is refilled and returned on each
     * getInfoContents call.
     */
    private val view: View? = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(LayoutResources.layout_info_window, null)

    // Fills the inflated layout with the item's title, subtitle and image
    override fun getInfoContents(marker: Marker): View? {
        val infoView = view

        infoView?.let { v ->
            val label = v.findViewById(ViewIds.info_window_label) as TextView
            val subtitle = v.findViewById(ViewIds.info_window_subtitle) as TextView
            val imageView = v.findViewById(ViewIds.info_window_image) as ImageView

            info?.let {
                label.text = it.title
                // The subtitle and the image both set their visibility in each branch, so the
                // shared view keeps nothing left over from an earlier fill.
                if(it.subtitle?.isNotEmpty()!!){
                    subtitle.text = it.subtitle
                    subtitle.visibility = View.VISIBLE
                }else{
                    subtitle.visibility = View.GONE
                }

                if(it.image.isNotEmpty()){
                    imageView.visibility = View.VISIBLE
                    PicassoHelper.loadImageHideOnError(context, it.image, imageView, true)
                }else{
                    imageView.visibility = View.GONE
                }
            }
        }
        return infoView
    }

    /**
     * Returning null makes the map draw its default frame and ask getInfoContents for the inner
     * view.
     */
    override fun getInfoWindow(marker: Marker): View? {
        return null
    }
}
