/*
 * Opens the drawer's "To-dos" entry against the stub backend and checks that two served entries
 * are listed. It then finds the row that holds one of them and clicks that row's done action.
 * Finally it checks that the server received the done request with that entry's id and that the
 * other entry is still shown.
 */
package de.almelor.project.android.core.todolist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * To-dos from the drawer: the open entries of the served list (operations 32, 33); an entry's done
 * action (behind its swipe) marks it processed on the server (operation 35).
 */
@RunWith(RobolectricTestRunner.class)
public class TodoJobTest {

    @Test
    public void anEntryIsMarkedProcessed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "To-dos", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_todolist_title, "Read the safety notes"));
            View row = StartApp.find(root, R.id.row_todolist_title, "Confirm the visit report");
            // Climbs from the title up to its row container, so the action found below belongs to
            // this row and not to another one.
            while (row.getId() != R.id.row_todolist_swipecontainer) {
                row = (View) row.getParent();
            }
            // The action is clicked directly, without a swipe gesture first.
            row.findViewById(R.id.row_todolist_action).performClick();
            StartApp.settle(screen, 10000);

            // Each received request is matched as method and path, a newline, then the form body;
            // the whole received list is the failure message.
            assertTrue(server.getReceived().toString(), server.getReceived().contains("POST /content/todo-done.json\nid=3101&processed=1"));
            assertNotNull(StartApp.find(root, R.id.row_todolist_title, "Read the safety notes"));
        } finally {
            server.stop();
        }
    }
}
