package de.almelor.project.android.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * dashboard 2, plain 0), drawer items and dashboard tiles open their screens, and a push message
 * with an entry path opens that item.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {

    /** Starts the stub backend serving a copy of stubs/backend whose configuration has this navigationtype. */
    static BackendServer serve(Application app, int navigationtype) throws Exception {
        Path from = Paths.get("stubs/backend");
        Path to = Files.createTempDirectory("backend");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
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
        Files.write(configuration, text.replace("\"navigationtype\": 1,", "\"navigationtype\": " + navigationtype + ",")
                .getBytes(StandardCharsets.UTF_8));
        return StartApp.startServer(app, to);
    }

    /**
     * The screens still open stop taking events, as when the app closes: the event bus is the
     * process's, so a later run in this process must not reach them or their fragments.
     */
    static void leave(Activity... screens) {
        for (Activity screen : screens) {
            if (screen != null) {
                List<Object> subscribers = new ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
                subscribers.add(screen);
                for (Object subscriber : subscribers) {
                    if (CoreApplication.getEventBus().isRegistered(subscriber)) {
                        CoreApplication.getEventBus().unregister(subscriber);
                    }
                }
            }
        }
    }

    /** The fragment the host shows on top. */
    static Fragment shown(Activity host) {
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
            assertEquals(CoreWebViewFragment.class, shown(host).getClass());
            screen = StartApp.open(host, "Imprint", 20000);
            assertTrue(host.isFinishing());
            assertEquals(SO_NavigationDrawerActivity.class, screen.getClass());
            assertEquals(ImprintFragment.class, shown(screen).getClass());
            // an item that opens outside the app (the feedback mail, with the app's version) keeps the host
            assertEquals(screen, StartApp.open(screen, "Feedback", 20000));
            assertFalse(screen.isFinishing());
            Intent mail = StartApp.TO_OTHER_APPS.get(StartApp.TO_OTHER_APPS.size() - 1);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Portal 1.0 on "));
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            assertEquals(app.getString(R.string.STR_AskExit), ShadowToast.getTextOfLatestToast());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
            leave(host, screen);
        }
    }

    @Test
    public void dashboardConfigurationStartsOnTheDashboardWhoseTileOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = serve(app, 2);
        Activity host = null;
        try {
            host = StartApp.run(app, 30000);
            assertEquals(SO_NavigationDashboardActivity.class, host.getClass());
            View tile = StartApp.find(host.getWindow().getDecorView(), R.id.row_dashboard_title, "Imprint");
            while (!tile.hasOnClickListeners()) {
                tile = (View) tile.getParent();
            }
            tile.performClick();
            assertEquals(host, StartApp.settle(host, 20000));
            assertEquals(ImprintFragment.class, shown(host).getClass());
            host.onBackPressed();
            StartApp.settle(host, 5000);
            assertEquals(NavigationDashboardFragment.class, shown(host).getClass());
        } finally {
            server.stop();
            leave(host);
        }
    }

    @Test
    public void plainConfigurationStartsOnThePlainHostWithTheFirstItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        Robolectric.buildService(SO_FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SO_StartActivity.class.getName(), tap.getComponent().getClassName());
        BackendServer server = StartApp.startServer(app);
        Activity start = Robolectric.buildActivity(SO_StartActivity.class, tap).setup().get();
        Activity host = null;
        try {
            host = StartApp.settle(start, 30000);
            assertEquals(SO_NavigationDrawerActivity.class, host.getClass());
            assertEquals(ImprintFragment.class, shown(host).getClass());
        } finally {
            server.stop();
            leave(start, host);
        }
    }
}
