/* Stand-in for the xUtils 2 library (not served by any registry): a multipart/form-data body usable as an httpcore HttpEntity. */
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity implements HttpEntity {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] CRLF = {'\r', '\n'};

    private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
    private final List<String> names = new ArrayList<String>();
    private final List<ContentBody> bodies = new ArrayList<ContentBody>();

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    private byte[] partHeader(int i) {
        ContentBody body = bodies.get(i);
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
        if (body.getFilename() != null) sb.append("; filename=\"").append(body.getFilename()).append('"');
        sb.append("\r\n");
        if (body.getMimeType() != null) sb.append("Content-Type: ").append(body.getMimeType()).append("\r\n");
        sb.append("\r\n");
        return sb.toString().getBytes(UTF8);
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(UTF8);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public long getContentLength() {
        long len = closing().length;
        for (int i = 0; i < bodies.size(); i++) {
            long l = bodies.get(i).getContentLength();
            if (l < 0) return -1;
            len += partHeader(i).length + l + CRLF.length;
        }
        return len;
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(partHeader(i));
            bodies.get(i).writeTo(out);
            out.write(CRLF);
        }
        out.write(closing());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }
}
