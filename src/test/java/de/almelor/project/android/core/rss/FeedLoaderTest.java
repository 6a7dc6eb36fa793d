/*
 * Runs a local HTTP server that answers /feed.xml with a fixed RSS document and any other path
 * with a 404, then has FeedLoader fetch a path from it. Each test receives FeedLoader's
 * FeedResponse through a private EventBus and checks either the parsed items or the failure. The
 * load helper keeps stepping Robolectric's main looper until the response arrives.
 */
package de.almelor.project.android.core.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import app.net.okhttp.HttpOperation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedLoaderTest {

    /**
     * There are two items: the first carries escaped HTML in its title and description, a pubDate
     * and an enclosure; the second has only CDATA content:encoded and no enclosure.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
            + "<title>Company news</title><link>http://example.org/</link>"
            + "<item><title>Opening &lt;b&gt;hours&lt;/b&gt;</title><link>http://example.org/1</link>"
            + "<description>&lt;p&gt;New hours&lt;/p&gt;</description>"
            + "<pubDate>Mon, 02 Jan 2006 15:04:05 GMT</pubDate>"
            + "<enclosure url=\"http://example.org/1.jpg\" type=\"image/jpeg\" length=\"12\"/></item>"
            + "<item><title>Summer party</title><link>http://example.org/2</link>"
            + "<content:encoded><![CDATA[<h1>Party</h1>]]></content:encoded></item>"
            + "</channel></rss>";

    private HttpServer server;
    /**
     * It is filled only by onFeed, and JUnit's new instance per test means each test starts with
     * it empty.
     */
    private final List<FeedResponse> responses = new ArrayList<>();

    @Subscribe
    public void onFeed(FeedResponse response) {
        responses.add(response);
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which load reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean feed = exchange.getRequestURI().getPath().equals("/feed.xml");
            byte[] body = (feed ? FEED : "not found").getBytes(StandardCharsets.UTF_8);
            // The length is set to body.length so each reply has a fixed content length.
            exchange.sendResponseHeaders(feed ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, so the port is freed before the next test starts.
        server.stop(0);
    }

    /**
     * A new bus is built on each call, so only responses from this load reach onFeed.
     */
    private FeedResponse load(String path) throws Exception {
        HttpOperation operation = new HttpOperation();
        operation.setURLString("http://127.0.0.1:" + server.getAddress().getPort() + path);
        EventBus bus = EventBus.builder().build();
        bus.register(this);
        FeedLoader.loadFeed(RuntimeEnvironment.getApplication(), operation, bus);
        // This waits up to about five seconds (500 rounds of 10 ms), idling the main looper each
        // round so that work queued on the main thread can run and deliver the response.
        for (int i = 0; i < 500 && responses.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one response must arrive.
        assertEquals(1, responses.size());
        return responses.get(0);
    }

    /** The RSS list's feed comes from the server, is parsed and posted as items on the bus. */
    @Test
    public void feedFromServerIsParsedIntoItems() throws Exception {
        FeedResponse response = load("/feed.xml");

        assertTrue(response.isSuccess());
        List<FeedItem> items = response.getItems();
        assertEquals(2, items.size());
        FeedItem first = items.get(0);
        assertEquals("Opening hours", first.getTitle());
        assertEquals("New hours", first.getDescription().trim());
        assertEquals("http://example.org/1", first.getLink());
        // This is the item's pubDate as milliseconds since the epoch.
        assertEquals(1136214245000L, first.getPubDate().getTime());
        assertEquals("http://example.org/1.jpg", first.getEnclosures().get(0).getUrl());
        assertEquals("image/jpeg", first.getEnclosures().get(0).getType());
        assertEquals("<h1>Party</h1>", items.get(1).getEncodedContent());
        // An item without enclosures yields null rather than an empty list.
        assertNull(items.get(1).getEnclosures());
    }

    /** A reply that is no feed reports the failure (not success, no items). */
    @Test
    public void unreadableReplyReportsFailure() throws Exception {
        // The server answers this path with 404 and a plain "not found" body.
        FeedResponse response = load("/missing.xml");

        assertFalse(response.isSuccess());
        assertNull(response.getItems());
    }
}
