package de.almelor.project.android.core.tan

import androidx.room.RoomDatabase

/**
 * Room generates the implementation; accountDao is the only access path to the Accounts table.
 */
abstract class SO_AccountDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao
}
