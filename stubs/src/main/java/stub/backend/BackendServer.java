package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stands in for the app's backend, which can't be had here: a plain HTTP server on this machine
 * that answers each request with the data file its path names, under a data folder (stubs/backend
 * by default). GET and POST are answered alike; a POST's form parameters are read and ignored.
 * Lines starting with '#' at the top of a data file say what it stands in for and are not sent.
 * "${base}" in a data file is replaced by this server's own address, so the URLs the files name
 * (configuration, content) lead back here whatever port it runs on.
 * The app finds it through the string resources STR_FirstCall and STR_FirstCallBackup.
 *
 * Run alone: java stubs/src/main/java/stub/backend/BackendServer.java [PORT [DATA_FOLDER]]
 */
public class BackendServer {

    private final HttpServer server;
    private final Path data;

    public BackendServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::answer);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        Path file = data.resolve(path.substring(1)).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index.json");
        }
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        while (text.startsWith("#")) {
            int end = text.indexOf('\n');
            text = end < 0 ? "" : text.substring(end + 1);
        }
        text = text.replace("${base}", getBaseUrl());
        String name = file.getFileName().toString();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".xml") ? "application/rss+xml; charset=utf-8" : "application/json; charset=utf-8";
        send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8370;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        BackendServer server = new BackendServer(port, data);
        server.start();
        System.out.println("backend stand-in on " + server.getBaseUrl() + " serving " + server.data);
    }
}
