/*
 * Downloads one queued document through OfflineDownloader from a local HTTP server, then checks
 * both the request and the file it wrote. The session and the queued item are dynamic proxies that
 * answer from maps, while the connector is a real CloudConnector. The downloader is registered on
 * the application event bus before processQueue, so it receives the replies. The test then starts
 * SO_ConnectionTaskService and pumps the main looper until the queue is empty.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.cloud.sdk.core.connect.CloudConnector;
import app.base.BaseApplication;
import app.offline.control.DownloadController;

import com.sun.net.httpserver.HttpServer;

import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloaderTest {

    private HttpServer server;
    /**
     * Last request URI the handler saw; it is compared with the expected document path after the
     * download.
     */
    private String requested;

    @After
    public void stop() throws Exception {
        server.stop(0);
        // The controller is static, so it is reset after each test to keep this proxy from
        // reaching the next one.
        OfflineDownloader.controller = null;
        System.clearProperty("docstore.server.url");
    }

    /** An interface whose methods answer from the map by name. */
    static <T> T answering(Class<T> type, Map<String, Object> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answers.get(method.getName())));
    }

    @Test
    public void queuedDocumentIsStoredInTheOfflineDirectory() throws Exception {
        byte[] content = "%PDF-1.4 offline".getBytes(StandardCharsets.US_ASCII);
        // Port 0 lets the system pick a free port, which is read back below to build the system
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested = exchange.getRequestURI().toString();
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content);
            exchange.close();
        });
        server.start();
        System.setProperty("docstore.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        Application app = RuntimeEnvironment.getApplication();
        EventBus bus = BaseApplication.getEventBus();

        Map<String, Object> session = new HashMap<>();
        session.put("getEventBus", bus);
        session.put("getServerUrl", "token");
        OfflineDownloader.controller = answering(DownloadController.class, session);
        Map<String, Object> document = new HashMap<>();
        document.put("getFileName", "invoice.pdf");
        document.put("getItemId", "doc-7");
        // Together with getItemId this ends up in the request: doc-7 and 3 give
        // /document/getdoc?id=doc-7&Version=3.
        document.put("getVersion", 3);
        document.put("isEncrypted", false);
        document.put("isOfflineDocument", true);
        document.put("getPayload", "payload");

        OfflineDownloader downloader = new OfflineDownloader();
        downloader.context = app;
        downloader.operationUuid = "offline-run";
        downloader.requestSender = new CloudConnector(app, "app");
        downloader.requestSender.setSession(OfflineDownloader.controller);
        downloader.queue = new ArrayList<>();
        downloader.queue.add(answering(DownloadItem.class, document));
        bus.register(downloader);
        downloader.processQueue();

        Robolectric.buildService(SO_ConnectionTaskService.class).create().startCommand(0, 1);
        // Waits at most 300 rounds of 10 ms, about three seconds. Each round idles the main looper
        // so results posted to it are delivered, and the loop stops early once the queue is empty.
        for (int i = 0; i < 300 && !downloader.queue.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/document/getdoc?id=doc-7&Version=3", requested);
        File stored = new File(OfflineDownloader.getOfflineDirectory(app), "invoice.pdf");
        assertTrue(stored.exists());
        assertEquals("%PDF-1.4 offline", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.US_ASCII));
        assertTrue(downloader.queue.isEmpty());
    }
}
