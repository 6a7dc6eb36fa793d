/*
 * Two tests each start their own stub server and open the drawer's "People" entry. The first
 * checks the group and user rows, unticks one day in the filter popup, checks that the rows of
 * that day are gone, then opens a user's detail. The second submits a name in the toolbar search
 * and checks that only the matching user and that user's group remain. Rows are looked up by the
 * row title id and their text through StartApp.find.
 */
package de.almelor.project.android.core.usergrouplist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import de.almelor.project.android.R;
import de.almelor.project.android.core.start.StartApp;
import stub.backend.BackendServer;

/**
 * People from the drawer: the user groups of the item's session events as sections, each followed by
 * its users (the configuration's user prerequisite); deselecting a day in the filter popup drops the
 * groups and users of that day, and a user's row opens the user's detail. The toolbar's search keeps
 * the users whose name matches, with their groups.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGroupListJobTest {

    @Test
    public void groupsWithTheirUsersAreFilteredByDayAndAUserOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "People", 20000);
            View root = screen.getWindow().getDecorView();
            for (String row : new String[] {"Sales", "Miller, Jana", "Logistics", "Becker, Tom"}) {
                assertNotNull(row, StartApp.find(root, R.id.row_usergrouplist_title, row));
            }

            // The menu entry is found by its id together with its shown title.
            StartApp.find(root, R.id.menu_usergrouplist_filter, "Filter").performClick();
            StartApp.settle(screen, 10000);
            // The popup is its own window and not under the activity's decor view, so the window
            // manager's private list of root views is read by reflection; its last entry is taken
            // as the newest window, the popup.
            List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
            View popup = windows.get(windows.size() - 1);
            StartApp.find(popup, R.id.filteritem_checkbox, "Day two").performClick();
            // Back is sent as a full press, down then up, to close the popup.
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            StartApp.settle(screen, 10000);
            assertNull(StartApp.find(root, R.id.row_usergrouplist_title, "Logistics"));
            assertNull(StartApp.find(root, R.id.row_usergrouplist_title, "Becker, Tom"));
            assertNotNull(StartApp.find(root, R.id.row_usergrouplist_title, "Sales"));

            ((View) StartApp.find(root, R.id.row_usergrouplist_title, "Miller, Jana").getParent()).performClick();
            StartApp.settle(screen, 10000);
            // The detail header puts the given name first, while the list row shows surname,
            // comma, given name.
            assertNotNull(StartApp.find(root, R.id.informationdetail_header_textview, "Jana Miller"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void searchingANameKeepsOnlyTheMatchingUsers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        try {
            Activity screen = StartApp.open(StartApp.run(app, 30000), "People", 20000);
            View root = screen.getWindow().getDecorView();
            assertNotNull(StartApp.find(root, R.id.row_usergrouplist_title, "Becker, Tom"));

            // Opens the toolbar search, which should move focus into its text field.
            root.findViewById(R.id.fragment_menu_search_id).performClick();
            StartApp.settle(screen, 10000);
            // Asserting the focus type first gives a "search field" failure instead of a
            // ClassCastException on the next line.
            assertTrue("search field", root.findFocus() instanceof EditText);
            EditText field = (EditText) root.findFocus();
            field.setText("Miller");
            // The query is submitted through the editor's search action, as the keyboard's search
            // key would submit it.
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            StartApp.settle(screen, 10000);
            // The matching user's group is kept along with the user.
            assertNotNull(StartApp.find(root, R.id.row_usergrouplist_title, "Sales"));
            assertNotNull(StartApp.find(root, R.id.row_usergrouplist_title, "Miller, Jana"));
            assertNull(StartApp.find(root, R.id.row_usergrouplist_title, "Logistics"));
            assertNull(StartApp.find(root, R.id.row_usergrouplist_title, "Becker, Tom"));
        } finally {
            server.stop();
        }
    }
}
