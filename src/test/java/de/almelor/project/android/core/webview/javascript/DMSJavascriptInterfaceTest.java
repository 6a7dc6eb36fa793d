/*
 * Checks that calling openFile on the JavaScript bridge posts one OpenFileEvent on the
 * application's shared event bus, carrying the page id and data URL unchanged. The test instance
 * subscribes itself to collect the events and unsubscribes after each test.
 */
package de.almelor.project.android.core.webview.javascript;

import static org.junit.Assert.assertEquals;

import de.almelor.project.android.core.event.OpenFileEvent;

import app.base.BaseApplication;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DMSJavascriptInterfaceTest {

    private final List<OpenFileEvent> opened = new ArrayList<>();

    @Subscribe
    public void onOpenFile(OpenFileEvent event) {
        opened.add(event);
    }

    @After
    public void unregister() {
        // Unregistering after each test stops this instance from receiving events that later tests
        // post on the shared bus.
        BaseApplication.getEventBus().unregister(this);
    }

    /** A page's DikubeDMS.openFile call reaches the app as a request to open the file for that page. */
    @Test
    public void openFileFromThePageReachesTheApp() {
        BaseApplication.getEventBus().register(this);

        // The assertions right after this call rely on the event having been delivered before
        // openFile returns.
        new DMSJavascriptInterface("page-1", null).openFile("data:application/pdf;base64,JVBERg==");

        assertEquals(1, opened.size());
        assertEquals("page-1", opened.get(0).getPageId());
        assertEquals("data:application/pdf;base64,JVBERg==", opened.get(0).getDataUrl());
    }
}
