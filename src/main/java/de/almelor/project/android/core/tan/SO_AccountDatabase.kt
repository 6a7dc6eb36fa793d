/*
 * Room database with the Accounts table, exposing AccountDao, at schema version 1 without schema
 * export.
 */
package de.almelor.project.android.core.tan

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [SO_Account::class], version = 1, exportSchema = false)
abstract class SO_AccountDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
}
