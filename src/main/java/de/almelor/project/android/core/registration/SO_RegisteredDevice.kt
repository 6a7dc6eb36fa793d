/*
 * Data model for one registered device, read by Gson, whose JSON keys typeid and creationdate fill
 * type and timestamp.
 */
package de.almelor.project.android.core.registration

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SO_RegisteredDevice constructor(
    val id: Long,
    val name: String,
    @SerializedName("typeid")
    val type: Int,
    @SerializedName("creationdate")
    val timestamp: Long,
    val readonly: Boolean = false,
    val status: Int
) {
}
