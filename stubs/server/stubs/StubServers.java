/*
 * Stand-in servers for the hosts the app names (reached through the build's hosts file):
 * - the ad server: https mtag.adnetwork.example sdk.api, mansdk.api, sdkinter.api,
 *   init_info.api, pkg_ag_list.api and the action-log posts (sal.api); https ssp.adexchange.example
 *   ssp.api; the impression and click pings the data names (/impression, /click on both hosts);
 *   http img.adserver.example and cdn.adserver.example images (any path ending in a file name of
 *   stubs/data/images). It answers data files from stubs/data and reads no encrypted parameter.
 * - the coupon data server: http data.example /api/coupon.json.
 * - the coupon number server: http www.service.example
 *   /includes/ajax_loads/get_snum.php issues a coupon number for the site and product it is given.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Robolectric may load this class once per sandbox class loader in one JVM, so everything the
 * servers share (the servers, the recorded requests, the test answers, the coupon number counters)
 * lives in one map of JDK types kept in the system properties, and every loader sees the same.
 */
public final class StubServers {

    private static final String STATE_KEY = "stubs.servers.state";

    private static final Map<String, String> DATA_FILES = new HashMap<>();

    static {
        DATA_FILES.put("mtag.adnetwork.example/sdk.api", "sdk.json");
        DATA_FILES.put("mtag.adnetwork.example/mansdk.api", "mansdk.json");
        DATA_FILES.put("mtag.adnetwork.example/sdkinter.api", "sdkinter.json");
        DATA_FILES.put("mtag.adnetwork.example/init_info.api", "init_info.json");
        DATA_FILES.put("mtag.adnetwork.example/pkg_ag_list.api", "pkg_ag_list.json");
        DATA_FILES.put("mtag.adnetwork.example/sal.api", "sal.json");
        DATA_FILES.put("mtag.adnetwork.example/impression", "tracking.json");
        DATA_FILES.put("mtag.adnetwork.example/click", "tracking.json");
        DATA_FILES.put("ssp.adexchange.example/ssp.api", "ssp.json");
        DATA_FILES.put("ssp.adexchange.example/impression", "tracking.json");
        DATA_FILES.put("ssp.adexchange.example/click", "tracking.json");
        DATA_FILES.put("data.example/api/coupon.json", "coupon.json");
    }

    private StubServers() {
    }

    /** Starts the http (:80) and https (:443) servers on the loopback address, once per JVM. */
    public static void start() {
        Map<String, Object> state = state();
        synchronized (state) {
            if (state.containsKey("http")) {
                return;
            }
            HttpServer http = null;
            try {
                InetAddress loopback = InetAddress.getLoopbackAddress();
                HttpHandler handler = StubServers::handle;

                http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
                http.createContext("/", handler);
                http.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));

                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                https.createContext("/", handler);
                https.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));

                http.start();
                https.start();
                state.put("http", http);
                state.put("https", https);
            } catch (Exception e) {
                if (http != null) {
                    http.stop(0);
                }
                throw new IllegalStateException("stand-in servers could not start", e);
            }
        }
    }

    /** Stops both servers (the start command calls it before it exits). */
    public static void stop() {
        Map<String, Object> state = state();
        synchronized (state) {
            HttpServer http = (HttpServer) state.remove("http");
            HttpServer https = (HttpServer) state.remove("https");
            if (http != null) {
                http.stop(0);
            }
            if (https != null) {
                https.stop(0);
            }
        }
    }

    /** What was received so far: each entry "METHOD path?query", then a newline and the body if any. */
    public static List<String> requests() {
        List<String> requests = recorded();
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Forgets the recorded requests and the answers given with {@link #answer}. */
    public static void clear() {
        recorded().clear();
        answers().clear();
    }

    /**
     * Makes the path (on any host; "/sdk.api" also matches "/sdk.api/") answer this body with
     * status 200 until {@link #clear()}.
     */
    public static void answer(String path, String body) {
        answer(path, 200, body);
    }

    /** Makes the path (on any host) answer this status and body until {@link #clear()}. */
    public static void answer(String path, int status, String body) {
        answers().put(path, new Object[] {status, body});
    }

    // ---------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        java.util.Properties properties = System.getProperties();
        synchronized (properties) {
            Object state = properties.get(STATE_KEY);
            if (state == null) {
                state = new ConcurrentHashMap<String, Object>();
                ((Map<String, Object>) state).put("requests", Collections.synchronizedList(new ArrayList<String>()));
                ((Map<String, Object>) state).put("answers", new ConcurrentHashMap<String, Object[]>());
                ((Map<String, Object>) state).put("counters", new ConcurrentHashMap<String, AtomicInteger>());
                properties.put(STATE_KEY, state);
            }
            return (Map<String, Object>) state;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> recorded() {
        return (List<String>) state().get("requests");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object[]> answers() {
        return (Map<String, Object[]>) state().get("answers");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, AtomicInteger> counters() {
        return (Map<String, AtomicInteger>) state().get("counters");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            keyStore.load(in, password);
        }
        // The first TLS provider of the JVM: under Robolectric that is the Conscrypt it installs,
        // whose EC parameters the JDK's own TLS engine cannot initialise with.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "stub-server");
        thread.setDaemon(true);
        return thread;
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty("stubs.dir", "stubs"), "data");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();

            recorded().add(method + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : "\n" + body));

            // The app asks "/sdk.api/?m_i=...": a trailing slash names the same route.
            String route = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;

            Object[] given = answers().get(path);
            if (given == null) {
                given = answers().get(route);
            }
            if (given != null) {
                String text = (String) given[1];
                send(exchange, (Integer) given[0], contentType(text), text.getBytes(StandardCharsets.UTF_8));
                return;
            }

            if (host.equals("www.service.example") && path.equals("/includes/ajax_loads/get_snum.php")) {
                couponNumber(exchange, query, body);
                return;
            }

            String file = DATA_FILES.get(host + route);
            if (file != null && Files.isRegularFile(dataDir().resolve(file))) {
                send(exchange, 200, file.endsWith(".json") ? "application/json; charset=utf-8" : "text/plain",
                        Files.readAllBytes(dataDir().resolve(file)));
                return;
            }

            if (host.equals("img.adserver.example") || host.equals("cdn.adserver.example")) {
                Path image = dataDir().resolve("images").resolve(path.substring(path.lastIndexOf('/') + 1));
                if (!path.endsWith("/") && Files.isRegularFile(image)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image));
                    return;
                }
            }

            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
        }
    }

    /**
     * get_snum.php: reads the form fields time, site_idx and p_id_idx and issues the next number
     * for that site and product: two digits of site, four of product, four of a counter kept per
     * (site, product). The page's body text is the number, then "||", then the issue time.
     */
    private static void couponNumber(HttpExchange exchange, String query, String body) throws IOException {
        Map<String, String> fields = formFields(query);
        fields.putAll(formFields(body));
        int site;
        int product;
        try {
            site = Integer.parseInt(fields.get("site_idx"));
            product = Integer.parseInt(fields.get("p_id_idx"));
        } catch (NumberFormatException e) {
            send(exchange, 400, "text/html; charset=utf-8",
                    "<html><body>||site_idx and p_id_idx are required</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int serial = counters().computeIfAbsent(site + "/" + product, k -> new AtomicInteger()).incrementAndGet();
        String number = String.format("%02d%04d%04d", site, product, serial);
        String html = "<html><head><title>snum</title></head><body>" + number + "||" + fields.get("time")
                + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> formFields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String contentType(String text) {
        String start = text.trim();
        if (start.startsWith("{") || start.startsWith("[")) {
            return "application/json; charset=utf-8";
        }
        if (start.startsWith("<")) {
            return "text/html; charset=utf-8";
        }
        return "text/plain; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
