/*
 * ContentServer: a stand-in for the app's content backend, which cannot be had.
 *
 * An HTTPS server on 127.0.0.1 that serves the JSON documents kept under a content folder
 * (by default stubs/server/content) by request path: GET or POST /a/b?anything answers the
 * bytes of content/a/b.json with 200, and anything else 404 with a short JSON error. Nothing in
 * it is canned; it answers what its files hold. TLS uses the keystore server.p12 beside the
 * content folder (password "changeit"); clients trust it through truststore.p12.
 *
 * Run as a single-file program from the project root:
 *     java stubs/server/ContentServer.java [port [contentFolder]]    (port 8443 by default, 0 = any free)
 * or in-process: ContentServer.start(0, Path.of("stubs/server/content")).port() ... stop().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ContentServer {

    /** Port used when none is given. */
    public static final int DEFAULT_PORT = 8443;
    /** Password of server.p12 and truststore.p12. */
    public static final String STORE_PASSWORD = "changeit";

    private static final String JSON = "application/json; charset=utf-8";

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Path root;

    private ContentServer(HttpsServer server, ExecutorService executor, Path root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port) serving contentRoot, with TLS from
     * contentRoot.getParent()/server.p12.
     */
    public static ContentServer start(int port, Path contentRoot) throws IOException {
        Path root = contentRoot.toAbsolutePath().normalize();
        Path keystore = root.getParent().resolve("server.p12");
        SSLContext ssl;
        try {
            ssl = serverSslContext(keystore);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load " + keystore + ": " + e, e);
        }
        HttpsServer https = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        https.setExecutor(executor);
        ContentServer cs = new ContentServer(https, executor, root);
        https.createContext("/", cs::handle);
        https.start();
        return cs;
    }

    /** The port it listens on (the real one when started with 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** "https://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "https://127.0.0.1:" + port();
    }

    /** Stops the server at once and frees its port and threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * An SSLContext that trusts the certificates of a PKCS12 truststore (e.g.
     * stubs/server/truststore.p12), for in-process clients that cannot set the
     * javax.net.ssl.trustStore properties before the JVM's default context is made.
     */
    public static SSLContext clientSslContext(Path truststore) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(truststore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    private static SSLContext serverSslContext(Path keystore) throws IOException, GeneralSecurityException {
        char[] password = STORE_PASSWORD.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            try (InputStream body = ex.getRequestBody()) {
                body.transferTo(OutputStream.nullOutputStream()); // POSTed forms are read and ignored
            }
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath(); // query string ignored
            Path file = ("GET".equals(method) || "POST".equals(method)) ? resolve(path) : null;
            if (file == null) {
                send(ex, 404, "{\"error\":\"not found\",\"path\":" + quote(path) + "}");
                return;
            }
            byte[] bytes = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", JSON);
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("ContentServer: " + ex.getRequestURI() + ": " + e);
        }
    }

    /** /a/b -> root/a/b.json if it is a regular file inside root, else null. */
    private Path resolve(String path) {
        if (path == null || !path.startsWith("/") || path.length() < 2) {
            return null;
        }
        for (String segment : path.substring(1).split("/", -1)) {
            if (segment.isEmpty() || segment.equals(".") || segment.equals("..")
                    || segment.indexOf('\\') >= 0 || segment.indexOf('\0') >= 0) {
                return null;
            }
        }
        try {
            Path file = root.resolve(path.substring(1) + ".json").normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                return null;
            }
            if (!file.toRealPath().startsWith(root.toRealPath())) {
                return null; // a link leading out of the content folder
            }
            return file;
        } catch (InvalidPathException | IOException e) {
            return null;
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", JSON);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** java stubs/server/ContentServer.java [port [contentFolder]] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path content = Path.of(args.length > 1 ? args[1] : "stubs/server/content");
        ContentServer cs = start(port, content);
        Runtime.getRuntime().addShutdownHook(new Thread(cs::stop));
        System.out.println("ContentServer: " + cs.baseUrl() + "/ serving " + cs.root);
        Thread.currentThread().join(); // until killed
    }
}
