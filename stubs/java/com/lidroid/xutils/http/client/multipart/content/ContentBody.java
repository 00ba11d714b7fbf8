/* Stand-in for the xUtils 2 library (not served by any registry): one part of a MultipartEntity. */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentBody {

    /** Content-Type of the part, or null to send none (plain form fields). */
    public abstract String getMimeType();

    /** File name for the Content-Disposition header, or null for a form field. */
    public abstract String getFilename();

    /** Length in bytes, or -1 when unknown. */
    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
