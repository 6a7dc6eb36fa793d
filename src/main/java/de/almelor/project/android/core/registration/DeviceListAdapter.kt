/*
 * Shows a list of registered devices in a RecyclerView and hooks it into the
 * recyclerview-selection library. onBindViewHolder asks the tracker whether a row's position is
 * selected and passes the device, that flag and the optional highlight colour to the holder, which
 * fills in the icon, name, date and status. Selection keys are the adapter positions themselves:
 * KeyPositionMapper converts both ways, DeviceItemDetailsLookup maps a touch to the holder's
 * DeviceItemDetails (refreshed on every bind), and DeviceSelectionPredicate allows one selected
 * item at a time. setSelectionTracker must be called before the first bind.
 */
package de.almelor.project.android.core.registration

import android.graphics.Color
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.base.BaseApplication
import de.almelor.project.android.core.tan.inflate
import java.util.Calendar
import java.util.Locale

class DeviceListAdapter(private val devices: List<SO_RegisteredDevice>): RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder>() {
    /**
     * Stays null unless setHighlightColor is called; while null, bind never touches the selection
     * marker's background.
     */
    private var highlightColor: Int? = null
    /**
     * If this is read before setSelectionTracker runs, Kotlin throws
     * UninitializedPropertyAccessException, so the tracker must be set before the list binds.
     */
    private lateinit var selectionTracker: SelectionTracker<Long>

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val currentDevice = devices[position]

        // Keys are positions turned into Long, matching KeyPositionMapper, so row 3 is looked up
        // as key 3L.
        val selected = selectionTracker.isSelected(position.toLong())
        holder.bind(currentDevice, selected, highlightColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = parent.inflate(R.layout.row_registered_device, false)
        return DeviceViewHolder(view)
    }

    /**
     * Returns the adapter so the call can be chained.
     */
    fun setHighlightColor(color: Int): DeviceListAdapter {
        highlightColor = color
        return this
    }

    fun setSelectionTracker(tracker: SelectionTracker<Long>) {
        selectionTracker = tracker
    }

    override fun getItemCount(): Int = devices.size

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val typeIcon: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.device_type_icon)
        }
        private val nameView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.device_name)
        }
        private val dateView: TextView by lazy {
            itemView.findViewById<TextView>(R.id.device_activation_date)
        }
        private val actionButton: ImageButton by lazy {
            itemView.findViewById<ImageButton>(R.id.device_action_button)
        }
        private val selectionMarker: ConstraintLayout by lazy {
            itemView.findViewById<ConstraintLayout>(R.id.device_selection_marker)
        }
        /**
         * One details object per holder; the touch lookup returns it, so its position has to
         * follow whichever row the holder currently shows.
         */
        val keyProvider: DeviceItemDetails = DeviceItemDetails()

        private fun formatDate(timestamp: Long): String {
            val currentLocale = Locale.getDefault()
            val cal = Calendar.getInstance(currentLocale)
            // timestamp is given in seconds
            cal.timeInMillis = timestamp*1000
            val dateString = DateFormat.format("dd.MM.yyyy HH:mm", cal)

            return dateString.toString()
        }

        fun bind(device: SO_RegisteredDevice, selected: Boolean, color: Int?) {
            // Must run on every bind because recycled holders move between rows; otherwise touches
            // would select the holder's previous position.
            keyProvider.setPosition(adapterPosition)

            if (color != null) {
                // A readonly device is never shown as highlighted, even when the tracker has it
                // selected; every other case paints the marker white to clear a recycled
                // highlight.
                if (selected && !device.readonly) {
                    selectionMarker.setBackgroundColor(color)
                }
                else selectionMarker.setBackgroundColor(Color.WHITE)
            }

            dateView.text = String.format(Locale.getDefault(),
                BaseApplication.getAppContext().getText(R.string.STR_Added_on).toString(),
                formatDate(device.timestamp)
            )
            nameView.text = device.name
            // Types 1 to 4 get their own icons; any other value, unknown ones included, falls back
            // to the PC icon.
            when (device.type) {
                1 -> {
                    typeIcon.setImageResource(R.drawable.icon_iphone)
                }
                2 -> {
                    typeIcon.setImageResource(R.drawable.icon_ipad)
                }
                3 -> {
                    typeIcon.setImageResource(R.drawable.icon_android_phone)
                }
                4 -> {
                    typeIcon.setImageResource(R.drawable.icon_android_tablet)
                }
                else -> {
                    typeIcon.setImageResource(R.drawable.icon_pc)
                }
            }

            // Status -1, 1 and 2 get lock, warning and check icons; any other value shows the
            // error icon.
            when (device.status) {
                -1 -> actionButton.setImageResource(R.drawable.ic_lock_24dp)
                1 -> actionButton.setImageResource(R.drawable.ic_warning_24dp)
                2 -> actionButton.setImageResource(R.drawable.ic_check_circle_24dp)
                else -> actionButton.setImageResource(R.drawable.ic_error_24dp)
            }

            if (device.readonly) {
                nameView.setTextColor(Color.LTGRAY)
                dateView.setTextColor(Color.LTGRAY)

                // This reads the drawable that was just set above, so the tint has to come after
                // the icon choice.
                val drawable = typeIcon.drawable
                // mutate gives this view its own drawable state, so the grey tint does not spread
                // to other rows that use the same resource.
                val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTint(wrappedDrawable, Color.LTGRAY)

                val button_drawable = actionButton.drawable
                val button_wrappedDrawable = DrawableCompat.wrap(button_drawable).mutate()
                DrawableCompat.setTint(button_wrappedDrawable, Color.LTGRAY)
            }
            else {
                // Readonly rows turn the text grey, so non-readonly rows must set both text
                // colours again when a recycled holder is reused.
                nameView.setTextColor(
                    ResourcesCompat.getColor(
                        itemView.context.resources, R.color.primary_color,
                        itemView.context.theme
                    )
                )
                dateView.setTextColor(Color.parseColor("#6B6B6B"))
            }
        }
    }

    class KeyPositionMapper : ItemKeyProvider<Long>(0) {
        /**
         * Key and position are the same number in both directions, so selection stays tied to a
         * row index, not to a device id.
         */
        override fun getKey(position: Int): Long? {
            return position.toLong()
        }

        override fun getPosition(key: Long): Int {
            return key.toInt()
        }
    }

    class DeviceItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
        override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
            // A touch over empty space finds no child and returns null, so nothing is selected.
            val view: View? = recyclerView.findChildViewUnder(e.x, e.y)

            view?.let {
                val viewHolder = recyclerView.getChildViewHolder(it)
                return if (viewHolder is DeviceViewHolder) {
                    viewHolder.keyProvider
                } else null
            }

            return null
        }
    }

    class DeviceItemDetails : ItemDetailsLookup.ItemDetails<Long>() {
        private var position: Int? = null

        /**
         * Throws if called before bind has set a position.
         */
        override fun getPosition(): Int = position!!
        override fun getSelectionKey(): Long? = position!!.toLong()
        /**
         * Returning true for every touch means a tap anywhere on the row counts as a selection
         * hotspot.
         */
        override fun inSelectionHotspot(e: MotionEvent): Boolean = true

        fun setPosition(position: Int?) {
            this.position = position
        }
    }

    class DeviceSelectionPredicate : SelectionTracker.SelectionPredicate<Long>() {
        /**
         * Only one device can be selected at a time, though every position and key may change
         * state.
         */
        override fun canSelectMultiple(): Boolean = false

        override fun canSetStateAtPosition(position: Int, nextState: Boolean): Boolean = true

        override fun canSetStateForKey(key: Long, nextState: Boolean): Boolean = true
    }
}
