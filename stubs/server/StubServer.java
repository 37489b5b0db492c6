// Stand-in for the feed and session server: a small HTTP server on this machine that serves the
// sample feeds and images under stubs/www by path (404 for anything else) and answers the session
// report GET with 200 when its k checks out, 403 otherwise.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    /** The path the app's session transport reports to. */
    public static final String SESSION_PATH = "/analytics/log_application_download";
    /** The key that UrlSessionTransport hashes into k. */
    private static final String SESSION_KEY = "YOUR_MD5_SECRET";

    private final HttpServer http;
    private final File root;
    private int sessionsAccepted;

    private StubServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves the files under root on localhost:port until stop. */
    public static StubServer start(int port, File root) throws IOException {
        return new StubServer(port, root);
    }

    public void stop() {
        http.stop(0);
    }

    /** How many session reports were answered with 200. */
    public synchronized int getSessionsAccepted() {
        return sessionsAccepted;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        int code = 404;
        byte[] body = new byte[0];
        if (SESSION_PATH.equals(uri.getPath())) {
            Map<String, String> query = parse(uri.getRawQuery());
            String expected = md5(SESSION_KEY + query.get("udid") + query.get("app")).toUpperCase();
            code = expected.equals(query.get("k")) ? 200 : 403;
            if (code == 200) {
                synchronized (this) {
                    sessionsAccepted++;
                }
            }
        } else {
            File file = new File(root, uri.getPath()).getCanonicalFile();
            if (file.getPath().startsWith(root.getPath()) && file.isFile()) {
                code = 200;
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return values;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
