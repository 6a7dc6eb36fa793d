/*
 * Room data access for the Accounts table. It covers single and bulk inserts, listing, lookup by
 * email and name, deletion, and counter updates. Every call suspends, so it must run from a
 * coroutine.
 */
package de.almelor.project.android.core.tan

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AccountDao {
    /**
     * The key is email plus name, so inserting a duplicate pair fails here, while insertAccounts
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAccount(account: SO_Account)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccounts(accounts: Array<SO_Account>)

    @Query("SELECT * FROM Accounts;")
    suspend fun getAllAccounts(): List<SO_Account>

    /**
     * LIMIT 1 yields an empty list or a single account.
     */
    @Query("SELECT * FROM Accounts WHERE email = :email AND name = :name LIMIT 1;")
    suspend fun findAccounts(email: String, name: String): List<SO_Account>

    @Delete
    suspend fun deleteAccount(acc: SO_Account)

    /**
     * Matches on uid, not the key; an unknown uid changes no row.
     */
    @Query("UPDATE Accounts SET counter = :counter WHERE uid = :uid;")
    suspend fun updateCounter(uid: Int, counter: Int)
}
