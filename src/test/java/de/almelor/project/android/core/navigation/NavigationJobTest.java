package de.almelor.project.android.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import de.almelor.project.android.R;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.fcm.SO_FirebaseMessagingService;
import de.almelor.project.android.core.imprint.ImprintFragment;
import de.almelor.project.android.core.navigation.dashboard.NavigationDashboardFragment;
import de.almelor.project.android.core.navigation.dashboard.SO_NavigationDashboardActivity;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.start.SO_StartActivity;
import de.almelor.project.android.core.start.StartApp;
import de.almelor.project.android.core.webview.CoreWebViewFragment;
import stub.backend.BackendServer;

/**
 * The navigation jobs from the start: the configuration's navigationtype picks the host (drawer 1,
 * dashboard 2, plain 0), drawer items and dashboard tiles open their screens, the personal dashboard
 * shows, saves and edits its tiles (from the user menu or a long press), the drawer starts on it and switches app instances, and a push
 * message with an entry path opens that item.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    /** The configuration's personal dashboard (stubs/backend/dashboard) and a navigation item of type dashboard. */
    static final String[] DASHBOARD = {"\n  \"items\": [",
            "\n  \"dashboard\": {\"id\": 1, \"itemsurl\": \"${base}/dashboard/items\", \"saveurl\": \"${base}/dashboard/save\"},\n  \"items\": [",
            "ids and sortids 100-119\n", "ids and sortids 100-119\n,{\"id\": 100, \"sortid\": 100, \"title\": \"My dashboard\", \"type\": \"dashboard\", \"tablettype\": 0, \"timestamp\": 1}\n"};

    /**
     * Starts the stub backend serving a copy of stubs/backend whose configuration has this
     * navigationtype and, in each pair of texts given, the second in place of the first.
     */
    public static BackendServer serve(Application app, int navigationtype, String[]... replacements) throws Exception {
        // The whole stub tree is copied to a fresh temp directory, so edits never touch
        // stubs/backend and each test serves its own configuration.
        Path from = Paths.get("stubs/backend");
        Path to = Files.createTempDirectory("backend");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each directory exists before
            // its files are copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                // The copy's path is resolved from the relative name as text.
                Path copy = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        Path configuration = to.resolve("configuration");
        String text = new String(Files.readAllBytes(configuration), StandardCharsets.UTF_8);
        // The stock configuration must carry "\"navigationtype\": 1," exactly. Otherwise this
        // replace changes nothing and the value given is ignored. Passing 1 leaves it as it is.
        text = text.replace("\"navigationtype\": 1,", "\"navigationtype\": " + navigationtype + ",");
        for (String[] pairs : replacements) {
            // Texts are taken two at a time as (find, replace). An odd count throws on pairs[i +
            // 1].
            for (int i = 0; i < pairs.length; i += 2) {
                // A text that is missing fails the test with that text as the message, instead of
                // replacing nothing. Later pairs see the result of earlier ones, and replace()
                // changes every occurrence.
                assertTrue(pairs[i], text.contains(pairs[i]));
                text = text.replace(pairs[i], pairs[i + 1]);
            }
        }
        Files.write(configuration, text.getBytes(StandardCharsets.UTF_8));
        return StartApp.startServer(app, to);
    }

    /**
     * The screens still open stop taking events, as when the app closes: the event bus is the
     * process's, so a later run in this process must not reach them or their fragments.
     */
    static void leave(Activity... screens) {
        // A null entry is skipped, since a test may fail before its host or screen is set.
        for (Activity screen : screens) {
            if (screen != null) {
                // The screen's fragments and the screen itself all get checked. The list is copied
                // so the screen can be added.
                List<Object> subscribers = new ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
                subscribers.add(screen);
                for (Object subscriber : subscribers) {
                    // Only registered objects are unregistered, as not every fragment or screen
                    // subscribes to the bus.
                    if (CoreApplication.getEventBus().isRegistered(subscriber)) {
                        CoreApplication.getEventBus().unregister(subscriber);
                    }
                }
            }
        }
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    static void tap(View view) {
        // This climbs from the view to the first parent with a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The dashboard's tile at this position, scrolled into view. */
    static View tile(Activity host, RecyclerView tiles, int position) throws Exception {
        // RecyclerView binds holders only near the visible range. Scrolling and settling first
        // makes sure a holder exists; otherwise findViewHolderForAdapterPosition returns null.
        tiles.scrollToPosition(position);
        StartApp.settle(host, 1000);
        return tiles.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment the host shows on top. */
    static Fragment shown(Activity host) {
        // The host shows its screen fragment in R.id.content_view.
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    @Test
    public void drawerItemOpensItsScreenInANewHostAndBackAsksBeforeLeaving() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = StartApp.startServer(app);
        Activity host = null;
        Activity screen = null;
        try {
            host = StartApp.run(app, 30000);
            // The drawer host starts on the first item, a web view.
            assertEquals(CoreWebViewFragment.class, shown(host).getClass());
            screen = StartApp.open(host, "Imprint", 20000);
            // An item opened inside the app comes up in a new host, and the old one finishes.
            assertTrue(host.isFinishing());
            assertEquals(SO_NavigationDrawerActivity.class, screen.getClass());
            assertEquals(ImprintFragment.class, shown(screen).getClass());
            // an item that opens outside the app (the feedback mail, with the app's version) keeps the host
            assertEquals(screen, StartApp.open(screen, "Feedback", 20000));
            assertFalse(screen.isFinishing());
            Intent mail = StartApp.TO_OTHER_APPS.get(StartApp.TO_OTHER_APPS.size() - 1);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The mail text starts with the app name and version.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Portal 1.0 on "));
            // The first back only shows the ask-exit toast. The second finishes the host.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            assertEquals(app.getString(R.string.STR_AskExit), ShadowToast.getTextOfLatestToast());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
            // Screens are unregistered from the process-wide bus, so later tests don't reach them.
            leave(host, screen);
        }
    }

    @Test
    public void dashboardConfigurationStartsOnTheDashboardWhoseTileOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // navigationtype 2 selects the dashboard host. DASHBOARD adds the personal dashboard and
        // its item 100.
        BackendServer server = serve(app, 2, DASHBOARD);
        Activity host = null;
        try {
            host = StartApp.run(app, 30000);
            assertEquals(SO_NavigationDashboardActivity.class, host.getClass());
            assertEquals(app.getString(R.string.STR_DashboardTitle), ((AppCompatActivity) host).getSupportActionBar().getTitle().toString());
            tap(StartApp.find(host.getWindow().getDecorView(), R.id.row_dashboard_title, "Imprint"));
            // The dashboard host opens the tile's screen in itself; settle still returns the same
            // host.
            assertEquals(host, StartApp.settle(host, 20000));
            assertEquals(ImprintFragment.class, shown(host).getClass());
            host.onBackPressed();
            StartApp.settle(host, 5000);
            assertEquals(NavigationDashboardFragment.class, shown(host).getClass());
            // the tile of the item of type dashboard (id 100) opens the personal dashboard: the served
            // groups as tabs, the first group's tiles, then the add tile
            RecyclerView tiles = host.findViewById(R.id.dashboard_recyclerview);
            int position = 0;
            // Tiles are found by adapter item id, since the position of item 100 depends on the
            // stub's order.
            while (tiles.getAdapter().getItemId(position) != 100) {
                position++;
            }
            tile(host, tiles, position).performClick();
            StartApp.settle(host, 20000);
            View dashboard = shown(host).getView();
            assertNotNull(StartApp.find(dashboard, 0, "Team"));
            assertNotNull(StartApp.find(dashboard, R.id.row_dashboard_title, "Privacy"));
            assertEquals(View.GONE, dashboard.findViewById(R.id.progressbar).getVisibility());
            // the add tile offers the tiles the group lacks; the one chosen joins the group, saved at the stub
            tiles = dashboard.findViewById(R.id.dashboard_recyclerview);
            // The first group has two tiles, so position 2 is the add tile.
            tile(host, tiles, 2).performClick();
            StartApp.settle(host, 5000);
            tap(StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.row_dashboard_title, "Company"));
            StartApp.settle(host, 5000);
            // The chosen tile takes position 2, where the add tile was.
            assertEquals("Company", ((TextView) tile(host, tiles, 2).findViewById(R.id.row_dashboard_title)).getText().toString());
            assertTrue(server.getReceived().stream().anyMatch(request -> request.startsWith("POST /dashboard/save")
                    && request.contains("{\"id\":34,\"groups\":[{\"id\":1,\"sortid\":3}]}")));
            // the user menu's edit entry starts edit mode: a tile tapped there leaves the group, which edit
            // mode, left with it, saves at the stub
            Toolbar toolbar = dashboard.findViewById(R.id.application_toolbar);
            assertTrue(toolbar.getMenu().findItem(R.id.usermenu_button).isVisible());
            // The user menu opens as a dialog that holds the edit entry.
            toolbar.getMenu().performIdentifierAction(R.id.usermenu_button, 0);
            StartApp.settle(host, 5000);
            tap(StartApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, app.getString(R.string.STR_NavigationDashboardEdit)));
            StartApp.settle(host, 5000);
            // In edit mode a tap removes the tile, so Privacy moves up to position 0.
            assertEquals("Imprint", ((TextView) tile(host, tiles, 0).findViewById(R.id.row_dashboard_title)).getText().toString());
            tile(host, tiles, 0).performClick();
            StartApp.settle(host, 5000);
            assertEquals("Privacy", ((TextView) tile(host, tiles, 0).findViewById(R.id.row_dashboard_title)).getText().toString());
            // The save after the removal sends the tile with no groups.
            assertTrue(server.getReceived().stream().anyMatch(request -> request.startsWith("POST /dashboard/save")
                    && request.contains("{\"id\":31,\"groups\":[]}")));
            // a long press on a tile starts edit mode too: the tile tapped then leaves the group
            tile(host, tiles, 0).performLongClick();
            StartApp.settle(host, 5000);
            tile(host, tiles, 0).performClick();
            StartApp.settle(host, 5000);
            assertEquals("Company", ((TextView) tile(host, tiles, 0).findViewById(R.id.row_dashboard_title)).getText().toString());
        } finally {
            server.stop();
            leave(host);
        }
    }

    @Test
    public void drawerStartsOnTheDashboardAndItsHeaderSwitchesToAnotherAppInstance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Besides the dashboard, the configuration's closing brackets are replaced to append a
        // second app instance, "Branch", with item 101.
        BackendServer server = serve(app, 1, DASHBOARD, new String[] {"\n  ]\n}", "\n    ,{\"id\": 2, \"name\": \"Branch\", \"sortid\": 2, "
                + "\"items\": [{\"id\": 101, \"sortid\": 101, \"title\": \"Branch imprint\", \"type\": \"imprint\", \"url\": \"${base}/content/imprint.html\", \"timestamp\": 1}]}\n  ]\n}"});
        Activity host = null;
        Activity screen = null;
        try {
            host = StartApp.run(app, 30000);
            View drawer = host.getWindow().getDecorView();
            assertEquals(SO_NavigationDrawerActivity.class, host.getClass());
            assertEquals(NavigationDashboardFragment.class, shown(host).getClass());
            assertNotNull(StartApp.find(shown(host).getView(), R.id.row_dashboard_title, "Imprint"));
            assertNotNull(StartApp.find(drawer, R.id.navigation_drawer_menu_item_label, app.getString(R.string.STR_Dashboard)));
            // the header's switcher lists the other app instance's items in place of the first's
            tap(StartApp.find(drawer, 0, "Branch"));
            StartApp.settle(host, 5000);
            // After the switch, the first instance's items are no longer in the drawer.
            assertNull(StartApp.find(drawer, R.id.navigation_drawer_menu_item_label, "Imprint"));
            screen = StartApp.open(host, "Branch imprint", 20000);
            assertEquals(ImprintFragment.class, shown(screen).getClass());
        } finally {
            server.stop();
            leave(host, screen);
        }
    }

    @Test
    public void plainConfigurationStartsOnThePlainHostWithTheFirstItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // navigationtype 0 with no replacements selects the plain host.
        BackendServer server = serve(app, 0);
        Activity host = null;
        try {
            host = StartApp.run(app, 30000);
            assertEquals(SO_NavigationVoidActivity.class, host.getClass());
            assertEquals(CoreWebViewFragment.class, shown(host).getClass());
        } finally {
            server.stop();
            leave(host);
        }
    }

    @Test
    public void pushMessageNotificationOpensItsEntry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("entryidpath", "13");
        data.putString("title", "Imprint changed");
        data.putString("message", "Read the new imprint");
        // The service is built directly and handed the message. Receiving it needs no backend,
        // which starts only later.
        Robolectric.buildService(SO_FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's pending intent is unwrapped into the intent a tap would send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SO_StartActivity.class.getName(), tap.getComponent().getClassName());
        BackendServer server = StartApp.startServer(app);
        // Starting with that intent acts like tapping the notification.
        Activity start = Robolectric.buildActivity(SO_StartActivity.class, tap).setup().get();
        Activity host = null;
        try {
            // settle returns the host the start screen forwards to.
            host = StartApp.settle(start, 30000);
            assertEquals(SO_NavigationDrawerActivity.class, host.getClass());
            assertEquals(ImprintFragment.class, shown(host).getClass());
        } finally {
            server.stop();
            // The start screen is unregistered too, as it may still be subscribed.
            leave(start, host);
        }
    }
}
