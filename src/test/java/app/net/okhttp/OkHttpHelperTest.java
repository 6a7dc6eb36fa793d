/*
 * Tests OkHttpHelper.performRequest against a JDK HttpServer on the loopback address. Each test
 * starts its own server, wraps an HttpOperation in a DefaultHttpResponse and hands it to perform.
 * perform registers the test on a fresh EventBus and waits until onResponse has collected a reply.
 * The server field is shared with the @After method, which stops it. body and header carry what
 * the server's handler saw back to the assertions.
 */
package app.net.okhttp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import okhttp3.MultipartBody;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkHttpHelperTest {

    /**
     * Set by each test before it starts the server, and stopped in stop after the test.
     */
    private HttpServer server;
    /**
     * Written by the upload handler on the server's own thread and read only after perform has
     * seen the reply.
     */
    private String body, header;
    /**
     * Filled by onResponse. perform stops waiting once this list is non-empty, and each test
     * expects exactly one entry.
     */
    private final List<DefaultHttpResponse> replies = new ArrayList<>();

    /**
     * EventBus calls this for each DefaultHttpResponse posted on the bus that perform registered
     * this test on.
     */
    @Subscribe
    public void onResponse(DefaultHttpResponse response) {
        replies.add(response);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A multipart body built with the helper goes out in the background; the handler comes back on the bus. */
    @Test
    public void asyncMultipartPostPostsHandlerOnBus() throws Exception {
        // Port 0 lets the system pick a free port, which the URLs below read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            header = exchange.getRequestHeaders().getFirst("X-SMINGO-DEVICETYPE");
            // The length 2 announced here matches the two bytes of "ok" written below.
            exchange.sendResponseHeaders(201, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scan.bin");
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        MultipartBody.Builder builder = OkHttpHelper.newMultipartBuilder();
        OkHttpHelper.addFormPart(builder, "folderid", "42");
        // The assertion below expects this part to be named file, with the filename scan.pdf
        // joined from "scan" and "pdf".
        OkHttpHelper.addFilePart(builder, null, file, "scan", "pdf", "application/pdf");
        HttpOperation operation = new HttpOperation();
        operation.setURLString("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        operation.setHttpMode(HttpOperation.HttpMode_Post);
        operation.addHeader(new NameValuePair("X-SMINGO-DEVICETYPE", "3"));
        operation.setRequestBody(builder.build());
        DefaultHttpResponse response = new DefaultHttpResponse();
        response.setJSONOperation(operation);

        perform(response);

        assertEquals(1, replies.size());
        assertEquals(201, replies.get(0).getStatusCode());
        assertArrayEquals("ok".getBytes(StandardCharsets.UTF_8), replies.get(0).getByteArray());
        assertEquals("3", header);
        // Content-Length 2 is the size of "42", and the file part's 10 is the size of the ten
        // digits written to scan.bin.
        assertTrue(body.contains("Content-Disposition: form-data; name=\"folderid\"\r\nContent-Length: 2\r\n\r\n42\r\n"));
        assertTrue(body.contains("Content-Disposition: form-data; name=\"file\"; filename=\"scan.pdf\"\r\n"
                + "Content-Type: application/pdf\r\nContent-Length: 10\r\n\r\n0123456789\r\n"));
    }

    /** A request the server drops without an answer comes back on the bus marked as failed. */
    @Test
    public void asyncRequestWithoutAnswerComesBackAsError() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Closing the exchange without sending response headers leaves the client with no answer,
        // which is the failure this test expects.
        server.createContext("/drop", HttpExchange::close);
        server.start();
        HttpOperation operation = new HttpOperation();
        operation.setURLString("http://127.0.0.1:" + server.getAddress().getPort() + "/drop");
        operation.setHttpMode(HttpOperation.HttpMode_Get);
        DefaultHttpResponse response = new DefaultHttpResponse();
        response.setJSONOperation(operation);

        perform(response);

        assertEquals(1, replies.size());
        assertTrue(replies.get(0).isError());
    }

    /** Sends the request as the app does, on its own bus, and waits for the reply to be posted. */
    private void perform(DefaultHttpResponse response) throws Exception {
        // A bus built here is separate from the default bus, so only replies posted to it reach
        // this test.
        EventBus bus = EventBus.builder().build();
        bus.register(this);
        OkHttpHelper.performRequest(bus, 0, response);
        // The loop waits at most 500 rounds of 10 ms, about five seconds. Each round idles the
        // main looper, so work the helper queued on the main thread gets to run.
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
