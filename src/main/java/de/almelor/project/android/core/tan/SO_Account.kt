/*
 * Room row for one account in the Accounts table. It holds the secret, counter, type, passcode
 * digits, period and MAC algorithm used to produce codes. The Kotlin defaults match the column
 * defaults.
 */
package de.almelor.project.android.core.tan

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * Rows are keyed by email plus name, so two accounts may share a name if emails differ; uid is
 * only indexed, not unique, and serves updateCounter lookups.
 */
@Entity(tableName = "Accounts", primaryKeys = ["email", "name"], indices = arrayOf(Index("uid")))
/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
data class SO_Account(
    @ColumnInfo(name = "uid") var uid: Int = 0,
    @ColumnInfo(name = "email") val email: String = "",
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "secret") val secret: String,
    @ColumnInfo(name = "counter", defaultValue = "0") val counter: Int = 0,
    @ColumnInfo(name = "type") val type: Int,
    @ColumnInfo(name = "provider", defaultValue = "0") val provider: Int = 0,
    @ColumnInfo(name = "issuer") val issuer: String?,
    @ColumnInfo(name = "digits", defaultValue = "6") val digits: Int = 6,
    @ColumnInfo(name = "period", defaultValue = "30") val period: Long = 30,
    @ColumnInfo(name = "algorithm", defaultValue = "SHA1") val algorithm: String = "SHA1",
    @ColumnInfo(name = "originalName") val originalName: String?
)
