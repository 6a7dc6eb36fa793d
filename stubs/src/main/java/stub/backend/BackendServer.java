package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend, which can't be had here: a plain HTTP server on this machine
 * that answers each request with the data file its path names, under a data folder (stubs/backend
 * by default). GET and POST are answered alike; a POST's form parameters are read and ignored.
 * Lines starting with '#' at the top of a data file say what it stands in for and are not sent; in a
 * data file without extension (the JSON answers) every line starting with '#' is a comment.
 * "${base}" in a data file is replaced by this server's own address, so the URLs the files name
 * (configuration, content) lead back here whatever port it runs on. A file that is not UTF-8 text
 * (a PDF, an image) is sent byte for byte, with the type its name suggests.
 * The app finds it through the string resources STR_FirstCall and STR_FirstCallBackup.
 * Login (/auth/login) and password change (/auth/changepassword) check the request's Basic
 * Authorization (user name and the password proof the app sends: md5 of password and salt) against
 * the accounts in the data file auth/users; a password change stores the new password there. A login
 * through the document cloud (the cloud's user details, encrypted with the app's key) is let in.
 * "${user}" in a data file is replaced by the profile (auth/profiles/NAME) of the user whose
 * credentials the request carries, or by null when it carries none that auth/users knows.
 *
 * Run alone: java stubs/src/main/java/stub/backend/BackendServer.java [PORT [DATA_FOLDER]]
 */
public class BackendServer {

    private final HttpServer server;
    private final Path data;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public BackendServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::answer);
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The requests received so far, each as "METHOD URI", a line break and the body (bytes as ISO-8859-1). */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + body);
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        if (path.equals("/auth/login") || path.equals("/auth/changepassword")) {
            answerAccount(exchange, path, body);
            return;
        }
        Path file = data.resolve(path.substring(1)).normalize();
        if (Files.isDirectory(file)) {
            file = file.resolve("index.json");
        }
        if (!file.startsWith(data) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            // not text (a PDF, an image): sent as it is stored
            String binaryType = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            send(exchange, 200, binaryType != null ? binaryType : "application/octet-stream", bytes);
            return;
        }
        while (text.startsWith("#")) {
            int end = text.indexOf('\n');
            text = end < 0 ? "" : text.substring(end + 1);
        }
        String name = file.getFileName().toString();
        if (!name.contains(".")) {
            text = text.replaceAll("(?m)^[ \t]*#.*\n", "");
        }
        if (text.contains("${user}")) {
            String user = signedInUser(exchange);
            Path profile = data.resolve("auth/profiles").resolve(user == null ? "" : user).normalize();
            text = text.replace("${user}", user != null && profile.startsWith(data.resolve("auth/profiles")) && Files.isRegularFile(profile)
                    ? new String(Files.readAllBytes(profile), StandardCharsets.UTF_8).replaceAll("(?m)^[ \t]*#.*\n", "").trim() : "null");
        }
        text = text.replace("${base}", getBaseUrl());
        String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".xml") ? "application/rss+xml; charset=utf-8" : "application/json; charset=utf-8";
        send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Login answers {"loginok":1,"token":..} for a known user with the right password, else
     * {"loginok":0,"message":..}; a password change answers 200 and stores the new password, or 403
     * with a message.
     */
    private synchronized void answerAccount(HttpExchange exchange, String path, String body) throws IOException {
        Path file = data.resolve("auth/users");
        String header = "";
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        while (text.startsWith("#")) {
            int end = text.indexOf('\n');
            header += end < 0 ? text : text.substring(0, end + 1);
            text = end < 0 ? "" : text.substring(end + 1);
        }
        Map<String, String> settings = pairs(text.substring(0, text.indexOf("\"users\"")));
        Map<String, String> users = pairs(text.substring(text.indexOf("\"users\"")));
        String user = null;
        String proof = null;
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Basic ")) {
            String pair = new String(Base64.getUrlDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            if (colon > 0) {
                user = pair.substring(0, colon);
                proof = pair.substring(colon + 1);
            }
        }
        boolean known = user != null && users.containsKey(user)
                && md5(users.get(user) + settings.get("salt")).equals(proof);
        for (String parameter : body.split("&")) {
            if (parameter.startsWith("encryptedValue=")) {
                // a login through the document cloud: the app sends the cloud's user details
                // encrypted with its key (as a new password)
                known = decrypt(settings.get("key"), settings.get("iv"),
                        URLDecoder.decode(parameter.substring(15), StandardCharsets.UTF_8)) != null;
            }
        }
        if (path.equals("/auth/login")) {
            String answer = known
                    ? "{\"loginok\":1,\"message\":\"\",\"token\":\"" + UUID.randomUUID() + "\",\"token_ttl\":3600}"
                    : "{\"loginok\":0,\"message\":\"Wrong user name or password\"}";
            send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String newPassword = null;
        for (String parameter : body.split("&")) {
            if (parameter.startsWith("newpassword=")) {
                newPassword = decrypt(settings.get("key"), settings.get("iv"),
                        URLDecoder.decode(parameter.substring(12), StandardCharsets.UTF_8));
            }
        }
        if (!known || newPassword == null || newPassword.isEmpty()) {
            send(exchange, 403, "application/json; charset=utf-8",
                    "{\"message\":\"Wrong user name or password\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        users.put(user, newPassword);
        StringBuilder out = new StringBuilder(header).append("{\n");
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            out.append("  \"").append(setting.getKey()).append("\": \"").append(setting.getValue()).append("\",\n");
        }
        out.append("  \"users\": {");
        String separator = "";
        for (Map.Entry<String, String> account : users.entrySet()) {
            out.append(separator).append("\"").append(account.getKey()).append("\": \"").append(account.getValue()).append("\"");
            separator = ", ";
        }
        out.append("}\n}\n");
        Files.write(file, out.toString().getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
    }

    /** The user whose name and password proof the request's Basic Authorization carries, if auth/users knows them; else null. */
    private synchronized String signedInUser(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String pair = new String(Base64.getUrlDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        String text = new String(Files.readAllBytes(data.resolve("auth/users")), StandardCharsets.UTF_8).replaceAll("(?m)^[ \t]*#.*\n", "");
        Map<String, String> users = pairs(text.substring(text.indexOf("\"users\"")));
        String user = colon > 0 ? pair.substring(0, colon) : null;
        return user != null && users.containsKey(user)
                && md5(users.get(user) + pairs(text.substring(0, text.indexOf("\"users\""))).get("salt")).equals(pair.substring(colon + 1))
                ? user : null;
    }

    /** The "name": "value" pairs of a flat JSON text, in order. */
    private static Map<String, String> pairs(String json) {
        Map<String, String> result = new LinkedHashMap<>();
        Matcher matcher = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        while (matcher.find()) {
            result.put(matcher.group(1), matcher.group(2));
        }
        return result;
    }

    private static String md5(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app encrypts a new password with AES/CBC, key SHA-256(app id), iv SHA-256(app secret). */
    private static String decrypt(String key, String iv, String value) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha.digest(iv.getBytes(StandardCharsets.UTF_8)), 16)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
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
