/*
 * Tests the request queue and the service that drains it. Each test builds a queue with
 * createDefault on its own EventBus and adds SO_ConnectionTask entries, each wrapping a
 * DefaultHttpResponse whose operation holds the URL and type. It then creates and starts
 * SO_ConnectionTaskService through Robolectric. The offline test checks which tasks remain queued.
 * The online test points the tasks at a local HttpServer and collects the events posted on the bus
 * into one list, in arrival order. The server field is shared with the @After hook, which stops
 * the server only if a test created one.
 */
package de.almelor.project.android.network.tape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.model.ModelEmpty;
import app.model.ResultHolder;
import app.net.okhttp.DefaultHttpResponse;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTaskQueueTest {

    private HttpServer server;
    /**
     * Each request the server receives is recorded as method, path with query, and the
     * X-SMINGO-APP header value, in arrival order.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * DefaultHttpResponse, ResultHolder and ModelEmpty events all land in this single list, so
     * their order across types can be asserted.
     */
    private final List<Object> replies = new ArrayList<>();

    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        replies.add(response);
    }

    @Subscribe
    public void onConnectionTimeOutEvent(ResultHolder result) {
        replies.add(result);
    }

    @Subscribe
    public void onInternalErrorEvent(ModelEmpty result) {
        replies.add(result);
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The operation type of a queued request, with a timeout short enough for the slow reply. */
    static class Operation extends HttpOperation {
        /**
         * The 500 ms connection timeout is below the 1500 ms delay of the /slow handler, and the
         * test expects that request to end as a 408 ResultHolder rather than as a response.
         */
        Operation(String url, int type) {
            setURLString(url);
            setJSONOperationType(type);
            setConnectionTimeout(500);
            // The server echoes this header into requests, where the trailing "1" shows that
            // headers set on the operation reach the server.
            addHeader(new NameValuePair("X-SMINGO-APP", "1"));
        }
    }

    /** Offline, the service keeps the tasks that must survive it, in their order, and drops the others. */
    @Test
    public void offlineServiceKeepsQueuedTasksInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, ConnectivityManager reports no connection, so the service takes
        // its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConnectionTaskQueue queue = ConnectionTaskQueue.createDefault(app, EventBus.builder().build());
        // Tasks a and c, built with false, are expected to survive the offline run, while b, built
        // with the one-argument constructor, is expected to be dropped.
        queue.add(new SO_ConnectionTask(queued("http://localhost/a", 1), false));
        queue.add(new SO_ConnectionTask(queued("http://localhost/b", 1)));
        queue.add(new SO_ConnectionTask(queued("http://localhost/c", 1), false));

        Robolectric.buildService(SO_ConnectionTaskService.class).create().startCommand(0, 1);

        // Two of the three tasks remain, a ahead of c; remove takes off the head, so peek then
        // shows c.
        assertEquals(2, queue.size());
        assertEquals("http://localhost/a", queue.peek().url);
        queue.remove();
        assertEquals("http://localhost/c", queue.peek().url);
    }

    /**
     * Wraps an Operation in a fresh DefaultHttpResponse, the payload a task carries; type is the
     * operation type later checked on the replies.
     */
    private static DefaultHttpResponse queued(String url, int type) {
        DefaultHttpResponse response = new DefaultHttpResponse();
        response.setJSONOperation(new Operation(url, type));
        return response;
    }

    /** Queued requests run one after the other; a refused connection, success, HTTP error and timeout arrive on the bus. */
    @Test
    public void queuedRequestsReachServerAndRepliesArriveOnBus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-SMINGO-APP"));
            // The /slow path waits 1500 ms before answering, three times the operation's 500 ms
            // timeout.
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] reply = "{\"ok\":1}".getBytes(StandardCharsets.UTF_8);
            // The /fail path answers 500 and every other path answers 200, all with the same
            // {"ok":1} body.
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, reply.length);
            // A write failure, such as when the client has already stopped waiting, is swallowed
            // inside the handler.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            } catch (Exception ignored) {
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        EventBus bus = EventBus.builder().build();
        bus.register(this);
        ConnectionTaskQueue queue = ConnectionTaskQueue.createDefault(app, bus);
        int closedPort;
        // The socket is bound to a free port and closed again, which leaves a port with no
        // listener, so the first task meets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        queue.add(new SO_ConnectionTask(queued("http://127.0.0.1:" + closedPort + "/", 0)));
        queue.add(new SO_ConnectionTask(queued(base + "/items?lang=de", 1)));
        queue.add(new SO_ConnectionTask(queued(base + "/fail", 2)));
        queue.add(new SO_ConnectionTask(queued(base + "/slow", 3)));
        // Adding to the queue is expected to have started the service. Robolectric only records
        // that start, so the test creates and starts the service itself next.
        assertEquals(SO_ConnectionTaskService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(SO_ConnectionTaskService.class).create().startCommand(0, 1);
        // Polls up to 500 times at 10 ms, about 5 seconds, until four replies have arrived. Each
        // round idles the main looper so that anything posted to it runs.
        for (int i = 0; i < 500 && replies.size() < 4; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The refused request never reaches the server, so the first recorded request is /items
        // with its query string and header value 1.
        assertEquals("GET /items?lang=de 1", requests.get(0));
        assertEquals(4, replies.size());
        // The refused connection of the type-0 task is expected as the first reply, a ModelEmpty.
        assertTrue(replies.get(0) instanceof ModelEmpty);
        DefaultHttpResponse ok = (DefaultHttpResponse) replies.get(1);
        assertFalse(ok.isError());
        assertEquals(200, ok.getStatusCode());
        assertEquals(1, ok.getJSONOperation().getJSONOperationType());
        assertArrayEquals("{\"ok\":1}".getBytes(StandardCharsets.UTF_8), ok.getByteArray());
        DefaultHttpResponse failed = (DefaultHttpResponse) replies.get(2);
        assertTrue(failed.isError());
        assertEquals(500, failed.getStatusCode());
        // The /slow task is expected as a ResultHolder with status 408 that still carries its
        // operation type 3.
        ResultHolder timeout = (ResultHolder) replies.get(3);
        assertEquals(408, timeout.getResult().getStatusCode());
        assertEquals(3, timeout.getResult().getJSONOperation().getJSONOperationType());
        // Every task, the failed ones included, is expected to have been removed from the queue
        // after the run.
        assertEquals(0, queue.size());
    }
}
