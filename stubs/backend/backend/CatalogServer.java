/*
 * Stand-in for the app's backend: a small HTTP server that plays the catalogue web-service
 * ("http://catalog.example/webservices/<Endpoint>"), its image CDN ("<cdn>uploads/...") and the S3
 * bucket the app uploads photos to. Test code only, plain JDK com.sun.net.httpserver.
 *
 * The app is pointed at it as an HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so
 * requests arrive with an absolute URI; plain paths work too. State lives in memory (see Catalog)
 * and starts from catalog.json next to this file.
 *
 *   java -cp <test class path> backend.CatalogServer 8089
 *   curl -x http://127.0.0.1:8089 http://catalog.example/webservices/Setting -d company_code=PAYAL
 *
 * Tests: CatalogServer.start(port) / start(port, settingOverrides) / stop(), setSetting(key, value),
 * setUserStatus(mobile, status), otpFor(mobile), verificationKeysFor(mobile), s3Object(path), data().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CatalogServer {

    private static HttpServer server;
    private static ExecutorService executor;
    private static Catalog catalog;
    private static int port;
    private static final Map<String, byte[]> S3 = new ConcurrentHashMap<>();
    private static byte[] productPng;
    private static byte[] bannerPng;

    private CatalogServer() {
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("CatalogServer (backend stand-in) listening on 127.0.0.1:" + port
                + " - use it as the HTTP proxy for http://catalog.example/");
    }

    // ------------------------------------------------------------------ test API

    /** Starts on 127.0.0.1:port with fresh state from catalog.json; port 0 picks a free port. */
    public static synchronized void start(int port) throws IOException {
        start(port, Collections.<String, String>emptyMap());
    }

    /** As start(port), with some company settings (the Setting answer) replaced. */
    public static synchronized void start(int wantedPort, Map<String, String> settingOverrides) throws IOException {
        stop();
        try {
            JSONObject db = new JSONObject(new String(read("catalog.json"), StandardCharsets.UTF_8));
            for (String key : new String[]{"cart", "sessions", "orders"}) {
                if (!db.has(key)) db.put(key, new JSONArray());
            }
            catalog = new Catalog(db);
            for (Map.Entry<String, String> e : settingOverrides.entrySet()) {
                db.getJSONObject("settings").put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            throw new IOException("catalog.json: " + e.getMessage(), e);
        }
        productPng = read("product.png");
        bannerPng = read("banner.png");
        S3.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 50);
        server.createContext("/", CatalogServer::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "catalog-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static int port() {
        return port;
    }

    /** Changes one company setting; the app sees it on its next Setting request. */
    public static void setSetting(String key, String value) {
        synchronized (catalog.db) {
            try {
                catalog.db.getJSONObject("settings").put(key, value);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Sets a user's account status: "active", "expired" or "blocked" (the last two take the expiry branch;
     * User_Tracking refuses a blocked one).
     */
    public static void setUserStatus(String mobile, String status) {
        synchronized (catalog.db) {
            try {
                JSONObject u = catalog.userByMobile(mobile);
                if (u == null) throw new IllegalArgumentException("no user " + mobile);
                u.put("status", status);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The last login OTP handed out for this mobile number (null if none). */
    public static String otpFor(String mobile) {
        synchronized (catalog.db) {
            return catalog.otps.get(Catalog.digits(mobile));
        }
    }

    /** The last {mobile_key, email_key} handed out for this mobile number at registration (null if none). */
    public static String[] verificationKeysFor(String mobile) {
        synchronized (catalog.db) {
            return catalog.verificationKeys.get(Catalog.digits(mobile));
        }
    }

    /** Bytes stored by an S3 PUT, by path-style name "/bucket/key" (null if none). */
    public static byte[] s3Object(String path) {
        return S3.get(path.startsWith("/") ? path : "/" + path);
    }

    /**
     * The live in-memory state (layout of catalog.json, plus cart, orders, sessions, custom_designs,
     * gift_cards, feedback, mails, sms, screen_views). Synchronize on it while reading or changing it.
     */
    public static JSONObject data() {
        return catalog.db;
    }

    // ------------------------------------------------------------------ HTTP

    private static byte[] read(String name) throws IOException {
        InputStream in = CatalogServer.class.getResourceAsStream(name);
        if (in == null) {
            File f = new File(System.getProperty("catalog.dir", "stubs/backend/backend"), name);
            if (!f.isFile()) throw new IOException("backend data file not found: " + name);
            in = new FileInputStream(f);
        }
        try (InputStream s = in) {
            return readAll(s);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String method = ex.getRequestMethod().toUpperCase(Locale.US);
            String rawPath = uri.getRawPath();
            if (rawPath == null || method.equals("CONNECT")) {
                send(ex, 405, "text/plain; charset=utf-8", "only plain http is served".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            }
            byte[] body = readAll(ex.getRequestBody());
            if (method.equals("PUT")) {
                s3Put(ex, host, path, body);
            } else if (path.startsWith("/webservices/")) {
                webservice(ex, path.substring("/webservices/".length()), uri.getRawQuery(), body);
            } else if (path.startsWith("/pages/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring("/pages/".length())).getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] stored = S3.get(s3Key(host, path));
                if (stored == null) stored = S3.get(path);
                if (stored != null) {
                    // The content type is guessed from the file extension, while S3 returns the
                    // Content-Type that was stored with the upload.
                    send(ex, 200, path.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg", stored);
                } else {
                    boolean wide = path.contains("branding_image/android") || path.contains("my_account_image");
                    // A key that was never stored gets a 200 with a bundled placeholder image,
                    // whereas S3 answers a GET for an absent key with 404 NoSuchKey, or 403 when
                    // the caller may not list the bucket.
                    send(ex, 200, "image/png", wide ? bannerPng : productPng);
                }
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", "{\"error\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void webservice(HttpExchange ex, String endpoint, String rawQuery, byte[] body) throws IOException, JSONException {
        while (endpoint.endsWith("/")) endpoint = endpoint.substring(0, endpoint.length() - 1);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(rawQuery, params);
        parseForm(new String(body, StandardCharsets.UTF_8), params);
        Object answer = catalog.handle(endpoint, params);
        if (answer == null) {
            send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"Unknown endpoint\"}".getBytes(StandardCharsets.UTF_8));
        } else if (answer instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static String page(String name) {
        String title = name.replace('_', ' ').replace(".html", "");
        title = title.isEmpty() ? "Page" : Character.toUpperCase(title.charAt(0)) + title.substring(1);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Catalog.esc(title) + "</title></head><body>"
                + "<!-- stand-in page of the catalogue backend --><h2>" + Catalog.esc(title) + "</h2>"
                + "<p>This is the " + Catalog.esc(title.toLowerCase(Locale.US)) + " page of the catalogue.</p></body></html>";
    }

    // ------------------------------------------------------------------ S3

    /** Path-style name "/bucket/key" of an object, whether the request was virtual-hosted or path-style. */
    static String s3Key(String host, String path) {
        if (host != null) {
            String h = host.toLowerCase(Locale.US);
            int at = h.indexOf(".s3.");
            if (at < 0) at = h.indexOf(".s3-");
            if (at > 0 && h.endsWith(".amazonaws.com")) {
                return "/" + host.substring(0, at) + path;
            }
        }
        return path;
    }

    private static void s3Put(HttpExchange ex, String host, String path, byte[] body) throws IOException {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
            body = unchunk(body);
        }
        // Any PUT is stored with no check of signature or credentials and with no need for the
        // bucket to exist, whereas S3 rejects unsigned or wrongly signed requests and unknown
        // buckets.
        S3.put(s3Key(host, path), body);
        String etag;
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(body)) b.append(String.format("%02x", x));
            etag = b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-amz-request-id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(200, -1);
    }

    /** Decodes an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" ... "0;...\r\n\r\n". */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < in.length) {
            int eol = i;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) eol++;
            String header = new String(in, i, eol - i, StandardCharsets.US_ASCII);
            int semi = header.indexOf(';');
            // The chunk-signature after each size is skipped and never verified, unlike S3, which
            // rejects a chunk whose signature does not match.
            int size = Integer.parseInt((semi < 0 ? header : header.substring(0, semi)).trim(), 16);
            if (size == 0) break;
            out.write(in, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }
}
