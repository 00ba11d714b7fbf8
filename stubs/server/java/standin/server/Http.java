/* Part of the stand-in for the app's own backend (not available here): request parsing and JSON replies. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** A refused call: becomes {"status":1,"msg":...,"data":data}. */
    static final class Fail extends RuntimeException {
        final JsonElement data;

        Fail(String msg) {
            this(msg, new JsonObject());
        }

        Fail(String msg, JsonElement data) {
            super(msg);
            this.data = data;
        }
    }

    /** An HTML page reply. */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Fail(msg);
    }

    static void need(boolean ok, String msg, JsonElement data) {
        if (!ok) throw new Fail(msg, data);
    }

    static JsonObject ok(Object data) {
        return reply(0, "ok", data);
    }

    static JsonObject ok(Object data, String msg) {
        return reply(0, msg, data);
    }

    static JsonObject reply(int status, String msg, Object data) {
        JsonElement d = j(data);
        int count = status != 0 || d.isJsonNull() ? 0 : d.isJsonArray() ? d.getAsJsonArray().size() : 1;
        if (d.isJsonNull()) d = new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("count", count);
        o.add("data", d);
        return o;
    }

    /** Object from key/value pairs; values go through {@link #j}. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        if (v instanceof Object[]) return j(java.util.Arrays.asList((Object[]) v));
        return new JsonPrimitive(String.valueOf(v));
    }

    /** String value of a field ("" when absent or null). */
    static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static int n(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return l;
    }

    /** Money with two decimals, as the app shows it. */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Distance in km between two lat/lng points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return 12742 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(java.util.Locale.ROOT, "%.1fkm", km);
    }

    /** Parses a form field holding a JSON array ("[\"15\",\"16\"]"); a plain value gives a one-element list. */
    static JsonArray jsonArray(String v) {
        if (v == null || v.trim().isEmpty()) return new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(v);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
        }
        JsonArray a = new JsonArray();
        for (String x : v.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int k; (k = in.read(b)) > 0; ) out.write(b, 0, k);
        return out.toByteArray();
    }

    /** Form fields of the query string and the body (url-encoded or multipart), and the uploaded files. */
    static void parse(HttpExchange ex, Map<String, String> p, Map<String, Upload> files) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, p);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, p, files);
        else if (body.length > 0 && body[0] == '<') p.put("xml", new String(body, StandardCharsets.UTF_8));
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), p);
    }

    static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            p.put(k, v);
        }
    }

    private static String dec(String v) {
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    static final class Upload {
        final String name;
        final String type;
        final byte[] bytes;

        Upload(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, Upload> files) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String b = ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        byte[] sep = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (he < 0 || he > next) break;
            String head = new String(body, start, he - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
            String name = attr(head, "name"), file = attr(head, "filename"), type = "application/octet-stream";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (name != null) {
                if (file != null) files.put(name, new Upload(file, type, content));
                else p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] h, byte[] n, int from) {
        outer:
        for (int i = from; i <= h.length - n.length; i++) {
            for (int k = 0; k < n.length; k++) if (h[i + k] != n[k]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
