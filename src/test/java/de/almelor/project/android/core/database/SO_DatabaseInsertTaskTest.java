/*
 * Runs the two database inserts the start performs, first-call data and then a parsed
 * configuration, and checks the rows through the DAO session that BaseApplication hands out. Each
 * task runs to completion, with the main looper drained, before anything is queried. The
 * assertions follow the stored tree: the first call's configuration URL, the configuration's own
 * URL, its single app instance linked back to it, and two levels of navigation items whose child
 * still names its parent when loaded on its own.
 */
package de.almelor.project.android.core.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.almelor.project.android.core.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class SO_DatabaseInsertTaskTest {

    // Shaped like stubs/backend/firstcall and stubs/backend/configuration, cut down.
    private static final String FIRST_CALL = "{\"forceupdate\":0,\"configurationurl\":\"http://localhost/configuration\",\"dbversion\":1,\"trustedhosts\":[\"localhost\"]}";
    /**
     * Nests three levels: app instance 1, item 11 "Welcome" under it, and item 111 "Imprint" under
     * that; the ids loaded and compared below come from here.
     */
    private static final String CONFIGURATION = "{\"id\":1,\"name\":\"Portal\",\"navigationtype\":1,\"items\":[{\"id\":1,\"name\":\"Portal\",\"databasedefault\":1,\"sortid\":1,"
            + "\"items\":[{\"id\":11,\"sortid\":1,\"title\":\"Welcome\",\"type\":\"web\",\"timestamp\":1,"
            + "\"items\":[{\"id\":111,\"sortid\":1,\"title\":\"Imprint\",\"type\":\"imprint\",\"timestamp\":1}]}]}]}";

    @Test
    public void storesFirstCallAndConfigurationAsTheStartDoes() throws Exception {
        run(new SO_DatabaseInsertTask(FIRST_CALL, FirstCall.class, 12));
        // The configuration task takes an already parsed AppConfiguration, and the URL passed here
        // is the one the stored configuration reports through getUrl.
        run(new SO_DatabaseInsertTask(AppConfiguration.fromJson(CONFIGURATION), 3, "http://localhost/configuration", ""));

        DaoSession session = BaseApplication.getDaoSession();
        FirstCall firstCall = session.getFirstCallDao().queryBuilder().limit(1).build().unique();
        assertEquals("http://localhost/configuration", firstCall.getConfigurationurl());

        AppConfiguration configuration = session.getAppConfigurationDao().load(1L);
        assertEquals("http://localhost/configuration", configuration.getUrl());
        List<AppInstance> instances = configuration.getItems();
        assertEquals(1, instances.size());
        // Instance 1 points back at configuration 1 through its stored foreign key.
        assertEquals(Long.valueOf(1), session.getAppInstanceDao().load(1L).getAppconfigurationitemid());

        NavigationItem welcome = instances.get(0).getItems().get(0);
        assertEquals("Welcome", welcome.getTitle());
        NavigationItem child = welcome.getItems().get(0);
        assertEquals("Imprint", child.getTitle());
        // Item 111 is loaded straight from its DAO, not reached through the list, so this checks
        // that the parent link to 11 itself was written.
        assertEquals(Long.valueOf(11), session.getNavigationItemDao().load(111L).getParentnavigationitem().getId());
    }

    /**
     * get waits for the task's work to end, and idling the main looper runs whatever it posted to
     * the main thread, so the next task and the queries see finished writes.
     */
    private static void run(SO_DatabaseInsertTask task) throws Exception {
        task.executeContent();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
