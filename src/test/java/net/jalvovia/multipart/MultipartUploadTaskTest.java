/*
 * Uploads one string part and one file part through MultipartUploadTask to a JDK HttpServer on a
 * free local port. It then checks two things: what the server received (the custom header, the
 * multipart content type and the framing of each part) and the RequestEntry the task posts on a
 * private EventBus. The server's handler thread fills body, header and contentType, and the test
 * thread reads them only after a reply has arrived. The poll loop sleeps and idles Robolectric's
 * main looper so that work the task queued there can run. stop closes the server after each test.
 */
package net.jalvovia.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.model.RequestEntry;
import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultipartUploadTaskTest {

    private HttpServer server;
    /**
     * Set by the server's handler thread when the request arrives; asserted only after the wait
     * loop has seen a reply.
     */
    private String body, header, contentType;
    /**
     * Collects every RequestEntry posted on the test's bus; the test expects exactly one.
     */
    private final List<RequestEntry> replies = new ArrayList<>();

    @Subscribe
    public void onMultipartResponseEvent(RequestEntry entry) {
        replies.add(entry);
    }

    @After
    public void stop() {
        // A delay of 0 stops at once, without waiting for open exchanges, so the port is freed
        // between tests.
        server.stop(0);
    }

    /** A string and a file part reach the server framed as the task counts them, with the operation's headers. */
    @Test
    public void multipartPostReachesServerAndReplyArrivesOnBus() throws Exception {
        // Port 0 lets the operating system pick a free port, which is read back when the URL is
        // built; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/save", exchange -> {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            header = exchange.getRequestHeaders().getFirst("X-SMINGO-APP");
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] reply = "{\"saved\":1}".getBytes(StandardCharsets.UTF_8);
            // Giving the exact length sends a fixed-length reply, whose text is what the entry's
            // key must equal.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "note.txt");
        Files.write(file.toPath(), "file-content".getBytes(StandardCharsets.UTF_8));
        HttpOperation operation = new HttpOperation();
        operation.setHttpMode(HttpOperation.HttpMode_Post);
        // 23 is only a marker, checked later to show that the reply's entry carries this same
        // operation back.
        operation.setJSONOperationType(23);
        operation.addHeader(new NameValuePair("X-SMINGO-APP", "1"));

        EventBus bus = EventBus.builder().build();
        bus.register(this);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/save";
        List<MultipartPart> parts = Arrays.asList(MultipartPart.createStringPart("identifier", "form-7"),
                MultipartPart.createFilePart(file.getPath(), "note", "attachment[]"));
        new MultipartUploadTask(url, parts, operation, bus, app, true, false).execute();

        // Waits at most 500 rounds of 10 ms, about 5 seconds, before the assertions run.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, replies.size());
        // The entry brings the HTTP status back in count and the reply body in key.
        assertEquals(200, replies.get(0).getCount());
        assertEquals("{\"saved\":1}", replies.get(0).getKey());
        assertEquals(23, replies.get(0).getRequest().getJSONOperationType());
        assertEquals("1", header);
        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // Each part is framed with bare "\n" line ends and a blank line between its headers and
        // its value.
        assertTrue(body.contains("Content-Disposition: form-data; name=\"identifier\"\n\nform-7\n"));
        assertTrue(body.contains("Content-Disposition: form-data; name=\"attachment[]\"; filename=\"note\"\n"
                + "Content-Type: text/plain\n\nfile-content\n"));
        // The closing boundary ends in "--" followed by a line end.
        assertTrue(body.endsWith("--\n"));
    }
}
