/*
 * Stores one account in an in-memory Room database, changes its counter and reads it back. The DAO
 * methods are Kotlin suspend functions, so Java calls each one through runBlocking with a lambda
 * that passes the coroutine continuation along.
 */
package de.almelor.project.android.core.tan;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    @Test
    public void storesAndListsAnOtpAccount() throws Exception {
        SO_AccountDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SO_AccountDatabase.class).build();
        AccountDao dao = db.accountDao();
        SO_Account account = new SO_Account(0, "anna@example.org", "anna", "SECRET", 0, 1, 0, "Portal", 6, 30, "HMACSHA1", "anna");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.insertAccount(account, cont));
        // Runs after the insert has completed; the later counter check of 5 only holds if this
        // update hits the row just stored.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.updateCounter(0, 5, cont));

        // runBlocking returns what the lambda's suspend call returns, here the stored list.
        List<SO_Account> all = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAllAccounts(cont));
        assertEquals(1, all.size());
        assertEquals("SECRET", all.get(0).getSecret());
        assertEquals(5, all.get(0).getCounter());
        db.close();
    }
}
