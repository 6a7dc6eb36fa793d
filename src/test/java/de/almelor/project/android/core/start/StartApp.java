package de.almelor.project.android.core.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.almelor.project.android.R;
import stub.backend.BackendServer;

/**
 * Starts the program for a person (README): the stub backend on the port that STR_FirstCall names,
 * the launcher under Robolectric, the start sequence until the screen in front settles; then prints
 * that screen's visible texts and id names and saves it as target/start-screen.png.
 * Not part of the test suite (its name misses surefire's includes): mvn test-compile surefire:test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Starts the stub backend where STR_FirstCall points, serving stubs/backend. */
    public static BackendServer startServer(Application app) throws Exception {
        return startServer(app, Paths.get("stubs/backend"));
    }

    /**
     * Starts the stub backend where STR_FirstCall points, serving this data folder; while another
     * run on this machine holds the port, waits for it (up to five minutes).
     */
    public static BackendServer startServer(Application app, Path data) throws Exception {
        // Five minutes from now; a BindException after that is rethrown.
        long end = System.currentTimeMillis() + 300000;
        while (true) {
            try {
                // The port comes from the first-call URL, so the program reaches this server with
                // no other setting; Uri.getPort gives -1 when the URL names no port.
                BackendServer server = new BackendServer(Uri.parse(app.getString(R.string.STR_FirstCall)).getPort(), data);
                server.start();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                // Polls every 200 ms until the other run frees the port.
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = startServer(app);
        try {
            Activity front = run(app, 30000);
            System.out.println("screen in front: " + front.getClass().getName());
            print(front.getWindow().getDecorView(), "");
            File png = new File("target/start-screen.png");
            save(front.getWindow().getDecorView(), png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Launches the launcher activity and runs the start: the main looper, the services and the
     * activities the program starts, until nothing new has happened for two seconds after the
     * launcher has handed over, or until the time is up. Returns the activity in front.
     */
    public static Activity run(Application app, long timeoutMillis) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The first activity of this package that answers MAIN/LAUNCHER is started; with none,
        // get(0) throws.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // what an earlier run in this JVM left open goes away, so it takes no more of the bus's events
        for (ActivityController<? extends Activity> left : new ArrayList<>(CONTROLLERS.values())) {
            leave(left, true);
        }
        for (ServiceController<? extends Service> left : SERVICES.values()) {
            left.destroy();
        }
        SERVICES.clear();
        // Publishes the now empty list, so the ActivityManager reports no service of an earlier
        // run.
        listRunningServices(app);
        // Intents to other apps count from this run only.
        TO_OTHER_APPS.clear();
        Activity front = start(launcher, main);
        return settle(front, timeoutMillis);
    }

    /**
     * Chooses the drawer item with this title in the host in front, as a tap on it does, and runs
     * the program until the screen it opens has settled. Returns the activity in front.
     */
    public static Activity open(Activity host, String title, long timeoutMillis) throws Exception {
        // Menu items are searched before action items; the first title match wins.
        View item = find(host.getWindow().getDecorView(), R.id.navigation_drawer_menu_item_label, title);
        if (item == null) {
            item = find(host.getWindow().getDecorView(), R.id.navigation_drawer_action_item_label, title);
        }
        if (item == null) {
            throw new AssertionError("no drawer item " + title);
        }
        // The label takes no taps itself; climb to the first ancestor with a click listener.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        return settle(host, timeoutMillis);
    }

    /** The shown view with this id (any id when 0) and text, or null. */
    public static View find(View view, int id, String text) {
        // id 0 matches any id. Depth-first in child order, so the first match in layout order is
        // returned.
        if ((id == 0 || view.getId() == id) && view instanceof TextView
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper, the services and the activities the program starts, from the activity
     * in front, until nothing new has happened for two seconds after that activity has handed over
     * (or has stayed in front through its delayed work), or until the time is up.
     */
    public static Activity settle(Activity front, long timeoutMillis) throws Exception {
        Application app = front.getApplication();
        // Only a StartActivity must hand over before quiet time may end the loop; any other
        // activity may stay in front.
        Class<?> first = front.getClass();
        ShadowApplication shadowApp = shadowOf(app);
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        boolean handedOver = false;
        // The time limit always ends the loop. Before it, the loop runs while a start activity has
        // not handed over, or until 2000 ms pass with nothing new.
        while (System.currentTimeMillis() < end
                && (!handedOver && first.getName().endsWith("StartActivity") || System.currentTimeMillis() - quietSince < 2000)) {
            // Looper time runs ahead of wall time: each round advances it 100 ms but sleeps only
            // 20 ms. So 2 s of quiet covers at most 100 rounds, up to 10 s of delayed work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            boolean busy = endStoppedServices(app);
            Intent service;
            // All services started since the last round are started or handed their start now.
            while ((service = shadowApp.getNextStartedService()) != null) {
                startService(app, service);
                busy = true;
            }
            // One activity start is taken per round; further ones wait for the next round.
            Intent next = shadowApp.getNextStartedActivity();
            // An intent without a component is resolved here. Only one that an activity of this
            // package takes is started; the rest go to TO_OTHER_APPS.
            if (next != null && next.getComponent() == null) {
                ResolveInfo own = app.getPackageManager().resolveActivity(next, 0);
                if (own != null && app.getPackageName().equals(own.activityInfo.packageName)) {
                    // The intent becomes explicit, so its class can be loaded below.
                    next.setClassName(app, own.activityInfo.name);
                } else {
                    TO_OTHER_APPS.add(next);
                    next = null;
                }
            }
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // the screen behind leaves the foreground, as it does on a device (it stops taking events)
                ActivityController<? extends Activity> behind = CONTROLLERS.get(front);
                if (behind != null) {
                    // The screen behind is destroyed only if it is finishing; otherwise it stays
                    // stopped in CONTROLLERS.
                    leave(behind, front.isFinishing());
                }
                front = start(cls, next);
                busy = true;
                handedOver = true;
            }
            if (busy) {
                // Any event restarts the 2000 ms quiet count.
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        // Runs what is due now without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
        return front;
    }

    /** The controllers of the activities started here that are still in front or behind it. */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new LinkedHashMap<>();

    /** The intents the program started for other apps (no activity of its own takes them), oldest first. */
    public static final List<Intent> TO_OTHER_APPS = new ArrayList<>();

    /** The services started here that run, by class name, with the last start id each was given. */
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new LinkedHashMap<>();
    private static final Map<String, Integer> LAST_START_IDS = new LinkedHashMap<>();
    /**
     * Start ids count across all services and all runs in this JVM and are never reset, so each id
     * is given once.
     */
    private static int startIds;

    /**
     * Starts the service the intent names, or hands the start to its instance that runs, as a
     * device does; a running service is listed by the ActivityManager (getRunningServices).
     */
    private static void startService(Application app, Intent intent) throws Exception {
        // Stopped services end first, so a new start of one that stopped itself creates a fresh
        // instance.
        endStoppedServices(app);
        String name = intent.getComponent().getClassName();
        if (!SERVICES.containsKey(name)) {
            // create() runs onCreate once per instance; later starts of a running service only get
            // startCommand.
            SERVICES.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            listRunningServices(app);
        }
        LAST_START_IDS.put(name, ++startIds);
        SERVICES.get(name).withIntent(intent).startCommand(0, startIds);
    }

    /**
     * Ends the services that were stopped (stopService) or stopped themselves (stopSelf, or
     * stopSelf(startId) with their last start id), as a device does: they are destroyed, so they
     * leave the event bus, and are no longer listed as running. Says whether one ended.
     */
    private static boolean endStoppedServices(Application app) {
        Set<String> stopped = new HashSet<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stopped.add(intent.getComponent().getClassName());
        }
        for (Map.Entry<String, ServiceController<? extends Service>> running : SERVICES.entrySet()) {
            ShadowService service = shadowOf(running.getValue().get());
            int id = service.getStopSelfId();
            // Plain stopSelf leaves id 0 and always ends the service. stopSelf(startId) ends it
            // only with the last id: after starts 4 and 5, stopSelf(4) keeps it running.
            if (service.isStoppedBySelf() && (id == 0 || id == LAST_START_IDS.get(running.getKey()))) {
                stopped.add(running.getKey());
            }
            // each stopSelf counts once: one for an earlier start leaves the service running
            ReflectionHelpers.setField(service, "selfStopped", false);
            ReflectionHelpers.setField(service, "stopSelfId", 0);
        }
        // stopService may name a service that does not run here; only running ones are destroyed.
        stopped.retainAll(SERVICES.keySet());
        for (String name : stopped) {
            SERVICES.remove(name).destroy();
        }
        listRunningServices(app);
        return !stopped.isEmpty();
    }

    /**
     * Replaces the ActivityManager's list with exactly the services in SERVICES, each marked
     * started.
     */
    private static void listRunningServices(Application app) {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : SERVICES.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            info.started = true;
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** Sends the program to the background, as the home button does: the activity in front is paused and stopped. */
    public static void home(Activity front) {
        // front must be an activity started here; otherwise no controller is found.
        leave(CONTROLLERS.get(front), false);
    }

    /** Pauses and stops the activity unless it already is, and destroys it when asked. */
    private static void leave(ActivityController<? extends Activity> controller, boolean destroy) {
        // The state is read once, before any step: pause only from RESUMED, stop only from STARTED
        // or above.
        Lifecycle.State state = ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            controller.pause();
        }
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            controller.stop();
        }
        if (destroy && state != Lifecycle.State.DESTROYED) {
            controller.destroy();
        }
        // Even an already destroyed activity leaves CONTROLLERS when asked.
        if (destroy) {
            CONTROLLERS.remove(controller.get());
        }
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        // setup() takes the activity through create, start and resume to a visible window; it is
        // registered by its instance.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Prints each shown view: its class, its id name, its text. */
    static void print(View view, String indent) {
        // A hidden view is skipped with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id without a resource entry throws here; its number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    static void save(View view, File png) throws Exception {
        // The view must be laid out: a width or height of 0 makes createBitmap throw. Native
        // graphics mode gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ when it is missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
