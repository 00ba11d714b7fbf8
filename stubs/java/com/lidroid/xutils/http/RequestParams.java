/* Stand-in for the xUtils 2 library (not served by any registry): body parameters (strings and files) of an HttpUtils request. */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    /** One body part: value is a String or a File. */
    public static final class Part {
        public final String name;
        public final Object value;

        Part(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, file));
    }

    public List<Part> getParts() {
        return Collections.unmodifiableList(parts);
    }

    public boolean hasFile() {
        for (Part p : parts) if (p.value instanceof File) return true;
        return false;
    }
}
