/* Stand-in for ShareSDK (served only by Mob's own repository; the share and sign-in services can't be had
   here). Settings, read as system properties per platform NAME (e.g. Wechat, QQ), with a global
   fallback without the NAME part:
     sharesdk.NAME.installed  "false" = the platform's client is not installed (default installed)
     sharesdk.NAME.userId, sharesdk.NAME.userName, sharesdk.NAME.userIcon, sharesdk.NAME.userGender
                              the account that authorize() signs in with
   A share ends in onComplete, whose map holds what was shared (text, title, url, imageUrl, titleUrl,
   shareType) (onError when the client is not installed or a web page has no url).
   authorize() ends in onComplete with the account set up in the settings, onError when the client is
   not installed, onCancel when no user id is set (the user backs out). Listeners are called on the main
   thread. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_AUTHORIZING = 1, ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return !"false".equals(setting("installed"));
    }

    /** Signed in (authorize succeeded and the account was not removed). */
    public boolean isValid() {
        return db.userId != null;
    }

    public void removeAccount() {
        db.token = db.userId = db.userName = db.userIcon = db.userGender = null;
    }

    public void authorize() {
        if (!isClientValid()) {
            fail(ACTION_AUTHORIZING, notInstalled());
            return;
        }
        String userId = setting("userId");
        if (userId == null || userId.isEmpty()) {
            report(new Runnable() {
                public void run() {
                    listener.onCancel(Platform.this, ACTION_AUTHORIZING);
                }
            });
            return;
        }
        db.userId = userId;
        db.userName = setting("userName");
        db.userIcon = setting("userIcon");
        db.userGender = setting("userGender");
        db.token = UUID.randomUUID().toString();
        complete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    public void share(ShareParams sp) {
        if (!isClientValid()) {
            fail(ACTION_SHARE, notInstalled());
        } else if (sp == null || (sp.shareType == SHARE_WEBPAGE && (sp.url == null || sp.url.isEmpty()))) {
            fail(ACTION_SHARE, new IllegalArgumentException("a web page share needs a url"));
        } else {
            HashMap<String, Object> res = new HashMap<>();
            res.put("text", sp.text);
            res.put("title", sp.title);
            res.put("url", sp.url);
            res.put("imageUrl", sp.imageUrl);
            res.put("titleUrl", sp.titleUrl);
            res.put("shareType", sp.shareType);
            complete(ACTION_SHARE, res);
        }
    }

    private String setting(String key) {
        String v = System.getProperty("sharesdk." + name + "." + key);
        return v != null ? v : System.getProperty("sharesdk." + key);
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        report(new Runnable() {
            public void run() {
                listener.onComplete(Platform.this, action, res);
            }
        });
    }

    private void fail(final int action, final Throwable t) {
        report(new Runnable() {
            public void run() {
                listener.onError(Platform.this, action, t);
            }
        });
    }

    private void report(final Runnable r) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        r.run();
                    }
                }
            });
        }
    }

    public static class ShareParams {
        private String text, title, url, imageUrl, titleUrl;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private Throwable notInstalled() {
        return name.startsWith("Wechat") ? new cn.sharesdk.wechat.utils.WechatClientNotExistException()
                : new IllegalStateException(name + " client is not installed");
    }
}
