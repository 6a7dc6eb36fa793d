package de.almelor.project.android.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * The registered devices from the drawer's "Devices": the list the item's URL serves (operation
 * 9), one row per device with its name; a device's lock action posts its id.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobTest {

    @Test
    public void servedDevicesAreListedAndOneIsLocked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "Devices", 20000);
            ViewGroup list = screen.findViewById(R.id.fragment_recyclerview);
            // One row per served device, in the order they were served.
            assertEquals(2, list.getChildCount());
            assertEquals("Anna's phone", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
            assertEquals("Office PC", ((TextView) list.getChildAt(1).findViewById(R.id.device_name)).getText().toString());

            // a tap on the second device opens its actions; lock sends its id to the served lock URL, then the list reloads
            View office = list.getChildAt(1);
            // getLeft and getTop are relative to the list, so this is the row's centre in the
            // list's coordinates.
            float x = office.getLeft() + office.getWidth() / 2f, y = office.getTop() + office.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // Down and up at the same point 50 ms apart are sent to the list, so its own touch
            // handling sees a tap on the row.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            StartApp.settle(screen, 5000);
            // The device actions open as a dialog, the latest one shown.
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.device_action_lock).performClick();
            StartApp.settle(screen, 10000);
            List<String> received = server.getReceived();
            assertTrue(received.contains("POST /auth/devices-lock\nid=2"));
            // The last request is a new GET of the devices, which shows the list reloaded after
            // the lock.
            assertTrue(received.get(received.size() - 1).startsWith("GET /auth/devices\n"));
        } finally {
            server.stop();
        }
    }
}
