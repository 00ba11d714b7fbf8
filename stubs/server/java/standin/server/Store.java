/* Part of the stand-in for the app's own backend (not available here): the in-memory data, seeded from data.json. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Tables of JSON rows (users, shops, goods, cart, orders, ...) plus the settings object of the data file.
 * Every call runs while holding this object's lock, so tests read it under {@code synchronized (store)}.
 */
public final class Store {
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public JsonObject settings = new JsonObject();
    /** Last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Phone numbers whose SMS code was checked. */
    public final Set<String> verified = new HashSet<>();
    /** Uploaded files by name. */
    public final Map<String, Http.Upload> uploads = new HashMap<>();

    static Store load() throws IOException {
        String prop = System.getProperty("standin.data");
        File f = prop != null ? new File(prop) : null;
        for (File d = new File("").getAbsoluteFile(); f == null && d != null; d = d.getParentFile()) {
            File c = new File(d, "stubs/server/data.json");
            if (c.isFile()) f = c;
        }
        if (f != null) return parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        try (InputStream in = Store.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("stubs/server/data.json not found (set -Dstandin.data=FILE)");
            return parse(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).toString());
        }
    }

    static Store parse(String json) {
        Store s = new Store();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonObject()) s.settings = e.getValue().getAsJsonObject();
            else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                s.tables.put(e.getKey(), rows);
            }
        }
        return s;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject r : table(table)) if (value.equals(Http.s(r, key))) return r;
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : table(table)) if (p.test(r)) l.add(r);
        return l;
    }

    public synchronized List<JsonObject> all(String table, String key, String value) {
        return where(table, r -> value != null && value.equals(Http.s(r, key)));
    }

    /** Adds a row, giving it the next number in column {@code id}; returns the row. */
    public synchronized JsonObject add(String table, String id, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, Http.n(r, id));
        row.addProperty(id, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> p) {
        return table(table).removeIf(p);
    }

    public synchronized String setting(String key) {
        return Http.s(settings, key);
    }
}
