/* Stand-in for the Hyphenate chat SDK (not served by any registry; the chat cloud can't be had here).
   The stand-in carries no messages, so there are no conversations; file downloads are real (HTTP). */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class EMChatManager {
    private static final int FILE_DOWNLOAD_FAILED = 602;

    EMChatManager() {
    }

    /** Nothing is stored, so nothing to load. */
    public void loadAllConversations() {
    }

    /** null: no conversation holds messages here. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return null;
    }

    /** Downloads on a background thread; the callback is called on that thread. */
    public void downloadFile(final String remoteUrl, final String localFilePath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> h : headers.entrySet()) {
                            c.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    if (c.getResponseCode() / 100 != 2) {
                        callback.onError(FILE_DOWNLOAD_FAILED, "HTTP " + c.getResponseCode());
                        return;
                    }
                    long total = c.getContentLength(), done = 0;
                    File file = new File(localFilePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress((int) (done * 100 / total), "");
                            }
                        }
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(FILE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }
}
