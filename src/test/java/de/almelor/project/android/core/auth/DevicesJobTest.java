package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * The registered devices from the drawer's "Devices": the list the item's URL serves (operation
 * 9), one row per device with its name.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobTest {

    @Test
    public void devicesOfTheServedListAreShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Devices", 20000);
            ViewGroup list = screen.findViewById(R.id.fragment_recyclerview);
            assertEquals(2, list.getChildCount());
            assertEquals("Anna's phone", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
            assertEquals("Office PC", ((TextView) list.getChildAt(1).findViewById(R.id.device_name)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
