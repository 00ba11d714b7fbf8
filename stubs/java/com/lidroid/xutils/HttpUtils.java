/* Stand-in for the xUtils 2 library (not served by any registry): sends HTTP requests with HttpURLConnection on a background
   thread and reports to RequestCallBack on the main thread. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\\s;\"]+)", Pattern.CASE_INSENSITIVE);

    private final int connTimeout;
    private int soTimeout;
    private Handler mainHandler;

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public HttpUtils configSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }

    /**
     * Returns nothing, unlike xUtils, whose send returns an HttpHandler that can cancel the
     * request. Here a queued request always runs to the end and reports.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, callBack);
            }
        });
    }

    private <T> void execute(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> cb) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(soTimeout);
            conn.setRequestMethod(method.name());
            if (params != null && !params.getParts().isEmpty()) writeBody(conn, params, cb);
            final int code = conn.getResponseCode();
            if (code >= 300) {
                final String reason = conn.getResponseMessage();
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(new HttpException(code, reason), reason);
                    }
                });
                return;
            }
            String body = readBody(conn, cb);
            // The body is always read as text and cast to T without a check. A callback typed for
            // anything but String only fails when it uses the value, whereas xUtils can also hand
            // over a downloaded File.
            @SuppressWarnings("unchecked") final ResponseInfo<T> info = new ResponseInfo<T>((T) body);
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(info);
                }
            });
        } catch (final IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private void writeBody(HttpURLConnection conn, RequestParams params, RequestCallBack<?> cb) throws IOException {
        byte[] form = null;
        MultipartEntity multipart = null;
        long total;
        if (params.hasFile()) {
            multipart = new MultipartEntity();
            for (RequestParams.Part p : params.getParts()) {
                multipart.addPart(p.name, p.value instanceof File ? new FileBody((File) p.value)
                        : new StringBody((String) p.value));
            }
            conn.setRequestProperty("Content-Type", multipart.getContentType().getValue());
            total = multipart.getContentLength();
        } else {
            StringBuilder sb = new StringBuilder();
            for (RequestParams.Part p : params.getParts()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.value == null ? "" : (String) p.value, "UTF-8"));
            }
            form = sb.toString().getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            total = form.length;
        }
        conn.setDoOutput(true);
        if (total >= 0) conn.setFixedLengthStreamingMode(total);
        else conn.setChunkedStreamingMode(8192);
        OutputStream out = new ProgressOutputStream(conn.getOutputStream(), total, cb);
        try {
            if (multipart != null) multipart.writeTo(out);
            else out.write(form);
        } finally {
            out.close();
        }
    }

    private String readBody(HttpURLConnection conn, RequestCallBack<?> cb) throws IOException {
        String charset = "UTF-8";
        String type = conn.getContentType();
        if (type != null) {
            Matcher m = CHARSET.matcher(type);
            if (m.find()) charset = m.group(1);
        }
        long total = conn.getContentLength();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[8192];
            int n;
            long read = 0;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
                read += n;
                // A progress callback is posted for every chunk read, up to 8192 bytes each, and
                // in uploads for every write. xUtils spaces onLoading calls by the callback's rate
                // instead.
                loading(cb, total, read, false);
            }
        } finally {
            in.close();
        }
        return new String(buf.toByteArray(), charset);
    }

    private void loading(final RequestCallBack<?> cb, final long total, final long current, final boolean up) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onLoading(total, current, up);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private final class ProgressOutputStream extends FilterOutputStream {
        private final long total;
        private final RequestCallBack<?> cb;
        private long written;

        ProgressOutputStream(OutputStream out, long total, RequestCallBack<?> cb) {
            super(out);
            this.total = total;
            this.cb = cb;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            written += len;
            loading(cb, total, written, true);
        }
    }
}
