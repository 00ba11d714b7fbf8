/* Stand-in for ShareSDK (served only by Mob's own repository; the share services can't be had here):
   hands out one Platform per name; see Platform for the settings it reads. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    private ShareSDK() {
    }

    /** Nothing to set up: there is no service to reach. */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /** null for a name of no known platform. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null && name != null) {
            if (name.equals(Wechat.NAME)) {
                p = new Wechat();
            } else if (name.equals(WechatMoments.NAME)) {
                p = new WechatMoments();
            } else if (name.equals(QQ.NAME)) {
                p = new QQ();
            } else if (name.equals(QZone.NAME)) {
                p = new QZone();
            } else if (name.equals(SinaWeibo.NAME)) {
                p = new SinaWeibo();
            }
            if (p != null) {
                PLATFORMS.put(name, p);
            }
        }
        return p;
    }
}
