/*
 * Small UI helpers: dp-to-pixel conversion, layout inflation into a parent, and short toasts. It
 * also holds the database name constant used elsewhere; the ViewGroup extension delegates to
 * inflate.
 */
package de.almelor.project.android.core.tan

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes

object ItemInflater {

    const val DATABASE_NAME = "d-velop-accounts"

    /**
     * Uses the system display density and truncates, so 10 dp at density 2.75 gives 27 px.
     */
    fun dpToPx(dp: Int): Int =
        (dp * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * With attachToParent false, the parent still supplies layout parameters but the view is not
     * added.
     */
    fun inflate(parent: ViewGroup, @LayoutRes res: Int, attachToParent: Boolean): View =
        LayoutInflater.from(parent.context).inflate(res, parent, attachToParent)

    fun showMessage(context: Context, message: CharSequence): Unit =
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun ViewGroup.inflate(@LayoutRes res: Int, attachToParent: Boolean): View =
    ItemInflater.inflate(this, res, attachToParent)
