/*
 * Stand-in for the app's own backend (index.php?g=..&m=..&a=.. calls), which can't be had here: a plain JDK
 * HTTP server with in-memory data seeded from stubs/server/data.json. Every call is a POST of form fields (or
 * multipart for uploads) and gets the {"status","msg","count","data"} reply the app parses.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {
    interface Route {
        Object run(Req r) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastReply;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on {@code port} (0 = a free port) with fresh data from the data file. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress(port), 0), Store.load());
        Accounts.register(s);
        Shop.register(s);
        Orders.register(s);
        Social.register(s);
        Pages.register(s);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The data the calls read and write. */
    public Store data() {
        return store;
    }

    /** No call is being answered, and none was for the last {@code ms} milliseconds. */
    public boolean quiet(long ms) {
        return busy.get() == 0 && System.currentTimeMillis() - lastReply > ms;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8008);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port() + "/");
    }

    /** Route for {@code index.php?g=G&m=M&a=A}, key "G/M/A". */
    void on(String key, Route r) {
        routes.put(key, r);
    }

    /** Route for {@code index.php?g=api&m=app&a=NAME}. */
    void app(String name, Route r) {
        routes.put("api/app/" + name, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            lastReply = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                Http.Upload u;
                synchronized (store) {
                    u = store.uploads.get(path.substring(9));
                }
                byte[] b = u != null ? u.bytes : path.startsWith("/uploads/seed") ? Pages.seedImage(path) : null;
                send(ex, b == null ? 404 : 200, u != null ? u.type : "image/png", b == null ? new byte[0] : b);
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            Map<String, Http.Upload> files = new LinkedHashMap<>();
            Http.parse(ex, p, files);
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(store, p, files, host == null ? "127.0.0.1:" + port() : host);
            String key = path.startsWith("/qiniu") ? "qiniu" : r.q("g") + "/" + r.q("m") + "/" + r.q("a");
            Route route = routes.get(key);
            if (route == null && key.startsWith("home/")) route = routes.get("home/page/*");
            if (route == null && key.equals("//")) route = routes.get("home/page/*");
            System.out.println("[stand-in] " + ex.getRequestMethod() + " " + key + " " + p.keySet());
            Object res;
            synchronized (store) {
                try {
                    res = route == null ? Http.reply(1, "没有这个接口: " + key, null) : route.run(r);
                } catch (Http.Fail f) {
                    res = Http.reply(1, f.getMessage(), f.data);
                }
            }
            if (res instanceof Http.Html) send(ex, 200, "text/html; charset=utf-8", ((Http.Html) res).text.getBytes(StandardCharsets.UTF_8));
            else if (res instanceof Http.Upload) send(ex, 200, ((Http.Upload) res).type, ((Http.Upload) res).bytes);
            else send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = Http.reply(1, "服务器错误: " + e, null);
            send(ex, 500, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
