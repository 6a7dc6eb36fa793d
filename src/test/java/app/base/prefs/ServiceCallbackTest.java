/*
 * Checks that an object stored through ServiceCallback's editor survives into a fresh instance,
 * and that removing its key makes the lookup return null.
 */
package app.base.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCallbackTest {

    static class Item {
        String name;
        long id;
    }

    @Test
    public void objectRoundTripsThroughThePreferences() {
        ServiceCallback prefs = new ServiceCallback(RuntimeEnvironment.getApplication());
        Item item = new Item();
        item.name = "user";
        item.id = 7;
        prefs.edit().putObject("currentAuthenticatedUser", item).apply();

        // A second ServiceCallback reads the value, so these assertions pass only if apply() wrote
        // the object somewhere a new instance can see it.
        Item read = new ServiceCallback(RuntimeEnvironment.getApplication()).getObject("currentAuthenticatedUser", Item.class);
        assertEquals("user", read.name);
        assertEquals(7, read.id);

        prefs.edit().remove("currentAuthenticatedUser").commit();
        assertNull(prefs.getObject("currentAuthenticatedUser", Item.class));
    }
}
