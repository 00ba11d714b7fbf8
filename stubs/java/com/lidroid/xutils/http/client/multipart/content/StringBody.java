/* Stand-in for the xUtils 2 library (not served by any registry): a UTF-8 text form field of a MultipartEntity. */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StringBody extends ContentBody {

    private final byte[] content;

    public StringBody(String text) {
        this.content = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
