/* Part of the stand-in for the app's own backend (not available here): one call's fields and the caller. */
package standin.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class Req {
    static final int PAGE_SIZE = 10;
    final Store db;
    final Map<String, String> p;
    final Map<String, Http.Upload> files;
    final String host;

    Req(Store db, Map<String, String> p, Map<String, Http.Upload> files, String host) {
        this.db = db;
        this.p = p;
        this.files = files;
        this.host = host;
    }

    String q(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    /** Required field. */
    String need(String k, String msg) {
        String v = q(k);
        Http.need(!v.isEmpty(), msg);
        return v;
    }

    boolean has(String k) {
        return p.containsKey(k);
    }

    int page() {
        int v = (int) Http.num(p.containsKey("page") ? q("page") : q("p"));
        return Math.max(1, v);
    }

    /** The current page (1-based, 10 rows) of a list. */
    <T> List<T> slice(List<T> l) {
        int from = Math.min(l.size(), (page() - 1) * PAGE_SIZE);
        return l.subList(from, Math.min(l.size(), from + PAGE_SIZE));
    }

    /** Caller identified by {@code token} (or {@code uid}); null when none. */
    JsonObject user() {
        JsonObject u = db.find("users", "token", q("token"));
        return u != null || q("token").length() > 0 ? u : db.find("users", "uid", q("uid"));
    }

    JsonObject me() {
        JsonObject u = user();
        if (u == null) throw new Http.Fail("请先登录");
        return u;
    }

    String uid() {
        return Http.s(me(), "uid");
    }

    /** Shop of the caller (by token), or of {@code sel_id} when no token is given. */
    JsonObject shop() {
        JsonObject s = has("token") || has("uid") ? db.find("shops", "uid", uid()) : db.find("shops", "sel_id", q("sel_id"));
        if (s == null) throw new Http.Fail("您还没有店铺");
        return s;
    }

    String base() {
        return "http://" + host;
    }

    /** Absolute URL of an image path kept in the data ("" stays ""). */
    String img(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http://") || v.startsWith("https://")) return v == null ? "" : v;
        return base() + "/uploads/" + v.replaceFirst("^/?(uploads/)?", "");
    }

    /** Address of one of the server's own H5 pages. */
    String web(String a, String... kv) {
        StringBuilder b = new StringBuilder(base()).append("/index.php?g=home&m=page&a=").append(a);
        for (int i = 0; i + 1 < kv.length; i += 2) b.append('&').append(kv[i]).append('=').append(kv[i + 1]);
        return b.toString();
    }

    double lat() {
        return Http.num(has("lat") ? q("lat") : q("y"));
    }

    double lng() {
        return Http.num(has("lng") ? q("lng") : q("x"));
    }

    boolean hasPosition() {
        return (has("lat") || has("y")) && (lat() != 0 || lng() != 0);
    }
}
