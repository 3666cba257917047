// Stands in for the app's backend (stubs/backend): a small working server on the JDK's HTTP server, run in-process.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import telderia.com.hzyy.consts.Constants;
import telderia.com.hzyy.uitl.EncryptAsDoNet;

/**
 * The stand-in for the app's backend at Constants.BASE_URL: /api/ApiLogin, /api/DataInfo and /api/AppCrash with
 * the app's cipher, the detail/share pages, the legacy web shell, images and files, the version info and APK, and
 * the QR-login path. Data comes from backend/seed.json; accounts, tokens, codes, collections and the like are kept
 * in memory while it runs. Verification codes are "sent" by writing them to its log (stdout) and lastCode().
 */
public final class BackendStub {
    static final Object LOCK = new Object();
    /** Constants.BASE_URL; outside Robolectric (a manual run) Constants cannot load, so its setting is read directly. */
    static final String BASE = baseUrl();
    private static HttpServer server;
    private static ExecutorService pool;
    private static Store store;

    private BackendStub() {
    }

    private static String baseUrl() {
        try {
            return Constants.BASE_URL;
        } catch (LinkageError e) {
            return System.getProperty("hzyy.base.url", "http://127.0.0.1:18080");
        }
    }

    /** Starts the server on 127.0.0.1 at the port of Constants.BASE_URL; does nothing if it runs already. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        synchronized (LOCK) {
            if (store == null) {
                store = new Store();
            }
        }
        URI base = URI.create(BASE);
        int port = base.getPort() > 0 ? base.getPort() : 80;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", BackendStub::handle);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.start();
            server = s;
            log("listening at " + BASE);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            log("stopped");
        }
    }

    /** Forgets everything done while running (accounts, tokens, codes, collections, ...): back to the seed. */
    public static void reset() {
        synchronized (LOCK) {
            store = new Store();
        }
    }

    /** The last verification code "sent" to this phone number or e-mail address, or null. */
    public static String lastCode(String phoneOrEmail) {
        synchronized (LOCK) {
            return store == null ? null : store.lastCodes.get(phoneOrEmail);
        }
    }

    /** Sets the dates (yyyy-MM-dd) between which the splash ad (the seed's first ad) is shown. */
    public static void adDates(String start, String end) {
        synchronized (LOCK) {
            JsonObject ad = store.seed.getAsJsonArray("ads").get(0).getAsJsonObject();
            ad.addProperty("startTime", start);
            ad.addProperty("endTime", end);
        }
    }

    /** Runs the stand-in by itself until the process is ended. */
    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    static void log(String text) {
        System.out.println("[backend] " + text);
    }

    /** An answer: status, content type, body and, for a redirect, the location. */
    record Reply(int code, String type, byte[] body, String location) {
        static Reply text(int code, String type, String body) {
            return new Reply(code, type, body.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Reply r;
            synchronized (LOCK) {
                r = route(path, query, new String(in, StandardCharsets.UTF_8));
            }
            if (r.location() != null) {
                ex.getResponseHeaders().set("Location", BASE + r.location());
            }
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body());
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the answer had begun already
            }
        } finally {
            ex.close();
        }
    }

    private static Reply route(String path, String query, String body) throws Exception {
        if (path.startsWith("/api/")) {
            Map<String, String> q = params(body);
            log("POST " + path + " type=" + q.get("type") + " keys=" + q.keySet());
            JsonObject answer = Api.answer(store, path, q);
            return Reply.text(200, "text/plain; charset=utf-8", EncryptAsDoNet.encryptAsDoNet(answer.toString()));
        }
        switch (path) {
            case "/DataDetail/Detail":
            case "/DataDetail/Share":
                log("GET " + path);
                return Pages.detail(store, params(query), path.endsWith("Share"));
            case "/NoLimit/NoAccess.html":
                return Pages.noAccess();
            case "/NoLimit/VIPService.html":
                return Pages.vipServices(store);
            case "/QRLoginUrl.aspx":
                return Reply.text(200, "text/plain; charset=utf-8", qrLogin(query(query).getOrDefault("QRCode", "")));
            case "/Update/UpdateInfo.json": {
                JsonObject o = new JsonObject();
                o.addProperty("version", version());
                o.addProperty("url", BASE + "/Update/hzyy.apk");
                return Reply.text(200, "application/json; charset=utf-8", o.toString());
            }
            case "/Update/hzyy.apk":
                return new Reply(200, "application/vnd.android.package-archive", apk(), null);
            default:
                break;
        }
        Reply page = Pages.shell(store, path, query(query));
        return page != null ? page : file(path);
    }

    /**
     * The request of the app's cipher: "param=CIPHER&apptype=android", unescaped. The cipher (Base64: no '&') is
     * the text after the first '=' up to '&'; its plain text is key=value pairs joined by "@|@", split at the first '='.
     */
    private static Map<String, String> params(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.indexOf('=') < 0) return out;
        String plain = EncryptAsDoNet.decode(raw.substring(raw.indexOf('=') + 1).split("&", 2)[0]);
        for (String part : plain.split("@\\|@")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                out.put(eq < 0 ? part : part.substring(0, eq), eq < 0 ? "" : part.substring(eq + 1));
            }
        }
        return out;
    }

    /** An ordinary URL query, URL-decoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    out.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    /** QRCode = EMED cipher of "guid#userid": the web login of that QR code is confirmed for an existing user. */
    private static String qrLogin(String code) throws Exception {
        Method decode = EncryptAsDoNet.class.getDeclaredMethod("decodeEMED", String.class);
        decode.setAccessible(true);
        String plain = (String) decode.invoke(null, code);
        int hash = plain.indexOf('#');
        boolean ok = hash > 0 && store.user(plain.substring(hash + 1)) != null;
        log("QR login " + (ok ? "confirmed" : "refused") + " for " + plain);
        return ok ? "登录成功" : "登录失败";
    }

    private static Reply file(String path) throws IOException {
        byte[] bytes = store.uploads.get(path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (bytes == null && !path.contains("..") && name.contains(".")) {
            try (InputStream in = BackendStub.class.getResourceAsStream("/backend/files" + path)) {
                bytes = in == null ? null : in.readAllBytes();
            }
        }
        if (bytes == null) return Pages.html(404, "404", "<p>文件不存在。</p>");
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") ? "image/jpeg" : ext.equals("pdf")
                ? "application/pdf" : ext.equals("txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        return new Reply(200, type, bytes, null);
    }

    /** The version that the stand-in offers: the app's versionCode unless hzyy.stub.version is set. */
    private static String version() {
        return System.getProperty("hzyy.stub.version", "1");
    }

    /** A placeholder APK: a zip with one text entry naming the version. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder APK of the stand-in for the app's backend, version "
                    + version() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
