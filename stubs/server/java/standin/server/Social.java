/* Part of the stand-in for the app's own backend (not available here): home data, geek circle, classes, messages, team, IM groups, uploads. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static standin.server.Http.arr;
import static standin.server.Http.need;
import static standin.server.Http.o;
import static standin.server.Http.ok;
import static standin.server.Http.s;

final class Social {
    private static final byte[] QINIU_KEY = Accounts.token().getBytes(StandardCharsets.UTF_8);

    private Social() {
    }

    static void register(StandInServer s) {
        home(s);
        geek(s);
        classes(s);
        messages(s);
        team(s);
        groups(s);
        uploads(s);
    }

    static JsonObject user(Req r, String uid) {
        JsonObject u = r.db.find("users", "uid", uid);
        return u == null ? new JsonObject() : u;
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    private static void home(StandInServer s) {
        s.app("HOME_GETDATE", r -> {
            JsonObject u = r.user();
            JsonArray banner = new JsonArray(), acts = new JsonArray(), column = new JsonArray(), boutique = new JsonArray(),
                    classes = new JsonArray(), tms = new JsonArray(), content = new JsonArray();
            for (JsonObject a : r.db.table("activities")) {
                String url = r.web("activity", "id", s(a, "id"));
                JsonObject b = o("id", s(a, "id"), "img", r.img(s(a, "img")), "url", url, "indexurl", url, "shareurl", url, "share_url", url,
                        "module", s(a, "module"), "title", s(a, "title"), "info", s(a, "info"), "is_share", "1", "share_content_type", "activity",
                        "bra_id", s(a, "bra_id"), "actionLogo", r.img(s(a, "img")), "content", r.img(s(a, "img")), "introduce", s(a, "title"), "board_id", r.img(s(a, "img")));
                banner.add(b);
                acts.add(b);
            }
            JsonObject own = u == null ? null : r.db.find("shops", "uid", s(u, "uid"));
            for (JsonObject c : r.db.table("menu")) {
                if ("1".equals(s(c, "seller")) && own == null) continue;
                JsonArray agent = new JsonArray();
                if (own != null) for (JsonObject t : r.db.all("team", "sel_id", s(own, "sel_id"))) agent.add(o("bra_id", s(t, "bra_id"), "rank_id", s(t, "rank_id")));
                String url = s(c, "page").isEmpty() ? "" : r.web(s(c, "page"), "token", r.q("token"));
                column.add(o("name", s(c, "name"), "img", r.img(s(c, "img")), "homeicon", r.img(s(c, "img")), "module", s(c, "module"),
                        "url", url, "indexurl", url, "shareurl", url, "title", s(c, "name"), "info", s(c, "name"), "actionLogo", r.img(s(c, "img")), "is_share", "0",
                        "sel_id", own == null ? "" : s(own, "sel_id"), "distance", own == null ? "" : Http.distance(Shop.km(r, own)), "agent_info", agent));
            }
            for (JsonObject g : r.db.table("goods")) {
                JsonObject b = Shop.brief(r, g);
                b.addProperty("img", Shop.img1(r, g));
                b.addProperty("stock", String.valueOf(Shop.stock(g)));
                b.addProperty("module", "goodsDetail");
                b.addProperty("url", r.web("goods", "sg_id", s(g, "sg_id")));
                b.addProperty("shoppingurl", s(b, "url"));
                b.addProperty("app_left_pic", s(b, "img"));
                b.addProperty("distance", Http.distance(Shop.km(r, r.db.find("shops", "sel_id", s(g, "sel_id")))));
                boutique.add(b);
            }
            for (JsonObject l : r.db.all("lessons", "c_status", "1")) {
                JsonObject c = lesson(r, l);
                c.addProperty("banner", s(c, "image_url"));
                classes.add(c);
            }
            for (JsonObject p : newest(r.db.table("posts"))) {
                JsonObject t = post(r, p);
                JsonArray img = arr(t, "img"), video = arr(t, "video");
                t.addProperty("publish_time", s(t, "show_time"));
                t.addProperty("collect_num", s(t, "zambia_number"));
                t.add("collect", arr(t, "zambia"));
                t.addProperty("image", img.size() > 0 ? s(img.get(0).getAsJsonObject(), "url") : video.size() > 0 ? s(video.get(0).getAsJsonObject(), "capture_url") : "");
                tms.add(t);
            }
            JsonObject trailer = classes.size() == 0 ? new JsonObject() : o("l_id", s(classes.get(0).getAsJsonObject(), "l_id"),
                    "banner", s(classes.get(0).getAsJsonObject(), "image_url"), "url", s(classes.get(0).getAsJsonObject(), "url"));
            JsonArray nearby = new JsonArray();
            for (String m : new String[]{"StrollAround", "coupon", "headLine", "radar"})
                nearby.add(o("module", m, "nearbackground", r.img("seed_near_" + m.toLowerCase() + ".png"), "couponurl", r.web("coupon"),
                        "headlinesurl", r.web("headLineUrl")));
            content.add(o("module_name", "column", "is_activity", "0", "column", column));
            content.add(o("module_name", "activity", "is_activity", "1", "activity", acts, "column_activity", acts.size() > 0 ? acts.get(0) : new JsonObject()));
            content.add(o("module_name", "boutique", "is_activity", "0", "boutique", boutique));
            content.add(o("module_name", "classroom", "is_activity", "0", "class_list", classes, "trailer", trailer));
            content.add(o("module_name", "nearby", "is_activity", "0", "nearby", nearby));
            content.add(o("module_name", "tms", "is_activity", "0", "tms", tms));
            boolean seller = u != null && r.db.find("shops", "uid", s(u, "uid")) != null;
            return ok(o("is_seller", seller ? "2" : "1", "banner", banner, "content", content));
        });
        s.app("HOME_NOTEPAPER", r -> {
            // the newest daily note; no note, no daypup
            List<JsonObject> l = newest(r.db.table("notepapers"));
            if (l.isEmpty()) return ok(new JsonObject());
            JsonObject n = l.get(0).deepCopy();
            for (String k : new String[]{"day_img", "image_url", "weather_day"}) n.addProperty(k, r.img(s(n, k)));
            n.addProperty("share_url", r.web("newHomeUrl"));
            return ok(o("daypup", n));
        });
        s.app("HOME_FORPOP", r -> {
            List<String> l = new ArrayList<>();
            for (JsonObject x : newest(r.db.where("orders", x -> Http.n(x, "status") >= 2))) {
                String name = s(user(r, s(x, "uid")), "nickrname"), g = s(arr(x, "items").get(0).getAsJsonObject(), "g_name");
                l.add((name.isEmpty() ? "用户" : name.charAt(0) + "**") + " 购买了 " + g);
                if (l.size() == 10) break;
            }
            return ok(l);
        });
        s.app("newHomeShopCartandMsg", r -> {
            JsonObject u = r.me();
            return ok(o("num", String.valueOf(inbox(r, s(u, "uid"), "").stream().filter(m -> !read(r, s(u, "uid"), m)).count()),
                    "cartnum", String.valueOf(r.db.all("cart", "uid", s(u, "uid")).size()), "agent", s(u, "is_agent"),
                    "upsellertype", Accounts.sellerStatus(r, u)));
        });
        StandInServer.Route share = r -> {
            JsonObject u = r.me();
            int pts = (int) Http.num(r.db.setting("share_points"));
            r.db.add("shares", "id", o("uid", s(u, "uid"), "type", r.q("type"), "g_id", r.q("g_id"), "points", String.valueOf(pts), "add_time", Http.now()));
            u.addProperty("points", String.valueOf(Http.n(u, "points") + pts));
            return ok(o("points", s(u, "points"), "integral", String.valueOf(pts)), "分享成功，获得" + pts + "积分");
        };
        s.app("SHARE", share);
        s.app("SHARE_GETINTEGRAL", share);
    }

    // ---- geek circle ----

    static JsonObject post(Req r, JsonObject p) {
        JsonObject a = user(r, s(p, "uid")), me = r.user(), sh = r.db.find("shops", "uid", s(p, "uid"));
        String t = s(p, "t_id");
        JsonArray img = new JsonArray(), video = new JsonArray(), zambia = new JsonArray();
        for (JsonElement e : arr(p, "img")) img.add(o("url", r.img(e.getAsString())));
        for (JsonElement e : arr(p, "video"))
            video.add(o("url", r.img(e.getAsString()), "capture_url", r.img(e.getAsString()) + "?vframe=jpg", "share_content_type", "share_geeks"));
        boolean liked = false;
        for (JsonObject th : r.db.all("thumbs", "t_id", t)) {
            JsonObject u = user(r, s(th, "uid"));
            JsonObject ush = r.db.find("shops", "uid", s(th, "uid"));
            zambia.add(o("uid", s(u, "uid"), "nickrname", s(u, "nickrname"), "portrait", r.img(s(u, "headportraits")),
                    "sel_shopLogo", ush == null ? "" : r.img(s(ush, "sel_shopLogo")), "c_id", s(th, "uid")));
            liked |= me != null && s(th, "uid").equals(s(me, "uid"));
        }
        String day = s(p, "add_time").split(" ")[0];
        String when = day.equals(Http.today()) ? "今天" : day.equals(new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(System.currentTimeMillis() - 86400000L))) ? "昨天" : s(p, "add_time");
        return o("t_id", t, "uid", s(p, "uid"), "author_id", s(p, "uid"), "name", sh != null ? s(sh, "sel_shopname") : s(a, "nickrname"),
                "portrait", r.img(s(a, "headportraits")), "add_time", s(p, "add_time"), "show_time", when, "content", s(p, "content"),
                "res_type", s(p, "res_type"), "img", img, "video", video, "num", String.valueOf(img.size()), "is_zambia", liked ? "1" : "0",
                "zambia", zambia, "zambia_number", String.valueOf(zambia.size()), "share_url", r.web("geek", "t_id", t),
                "share_content_type", "share_geeks", "shares", s(p, "shares"));
    }

    private static JsonObject post(Req r) {
        JsonObject p = r.db.find("posts", "t_id", r.q("t_id"));
        need(p != null, "该动态不存在");
        return p;
    }

    private static void geek(StandInServer s) {
        s.app("isPublishGeek", r -> ok(Http.n(r.me(), "type") >= 2 ? "2" : "1"));
        s.app("geekcirclelist", r -> {
            String k = r.q("keyword");
            JsonArray a = new JsonArray();
            for (JsonObject p : r.slice(newest(r.db.where("posts", p -> k.isEmpty() || s(p, "content").contains(k)
                    || s(user(r, s(p, "uid")), "nickrname").contains(k))))) a.add(post(r, p));
            return ok(o("listinfo", a));
        });
        s.app("geekcollectiondetail", r -> ok(o("listinfo", Http.j(Collections.singletonList(post(r, post(r)))))));
        s.app("geektocollection", r -> {
            String uid = r.uid(), t = s(post(r), "t_id");
            need(r.db.where("thumbs", x -> s(x, "uid").equals(uid) && s(x, "t_id").equals(t)).isEmpty(), "您已赞过");
            r.db.table("thumbs").add(o("uid", uid, "t_id", t, "add_time", Http.now()));
            return ok(null, "点赞成功");
        });
        s.app("geekCancleThumb", r -> {
            String uid = r.uid(), t = r.q("t_id");
            need(r.db.remove("thumbs", x -> s(x, "uid").equals(uid) && s(x, "t_id").equals(t)), "您还没有赞过");
            return ok(null, "已取消赞");
        });
        s.app("geek_countshare", r -> {
            JsonObject p = post(r);
            p.addProperty("shares", String.valueOf(Http.n(p, "shares") + 1));
            return ok(o("shares", s(p, "shares")));
        });
        s.app("deleteMyPublishGeek", r -> {
            JsonObject p = post(r);
            need(s(p, "uid").equals(r.uid()), "只能删除自己的动态");
            String t = s(p, "t_id");
            r.db.table("posts").remove(p);
            r.db.remove("thumbs", x -> s(x, "t_id").equals(t));
            return ok(null, "删除成功");
        });
        s.app("myGeekPublished", r -> {
            JsonObject u = r.me();
            JsonArray a = new JsonArray();
            for (JsonObject p : r.slice(newest(r.db.all("posts", "uid", s(u, "uid"))))) {
                JsonObject v = post(r, p);
                String t = s(v, "show_time"); // a day out of 今天/昨天 reads as its day, then its month: 15 3月
                v.addProperty("add_time", t.length() < 10 ? t : t.substring(8, 10) + Integer.parseInt(t.substring(5, 7)) + "月");
                a.add(v);
            }
            return ok(o("author_info", o("uid", s(u, "uid"), "name", s(u, "nickrname"), "portrait", r.img(s(u, "headportraits")),
                    "background_map", r.img(s(u, "background_map"))), "listinfo", a));
        });
        s.app("myGeekBg", r -> {
            JsonObject u = r.me();
            u.addProperty("background_map", r.need("background_map", "请选择背景图"));
            return ok(o("background_map", r.img(s(u, "background_map"))), "背景已更换");
        });
        s.app("myThumblist", r -> {
            String uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject th : r.slice(newest(r.db.all("thumbs", "uid", uid)))) {
                JsonObject p = r.db.find("posts", "t_id", s(th, "t_id"));
                if (p == null) continue;
                JsonObject v = post(r, p);
                v.addProperty("collect_time", s(th, "add_time"));
                a.add(v);
            }
            return ok(a);
        });
        s.app("clearMyThumbList", r -> {
            String uid = r.uid();
            r.db.remove("thumbs", x -> s(x, "uid").equals(uid));
            return ok(null, "已清空");
        });
        // the collected posts are those geektocollection records (the circle's 点赞)
        s.app("collection_geek", r -> {
            String uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject c : r.slice(newest(r.db.all("thumbs", "uid", uid)))) {
                JsonObject p = r.db.find("posts", "t_id", s(c, "t_id"));
                JsonObject v = p == null ? o("t_id", s(c, "t_id")) : post(r, p);
                v.addProperty("status", p == null ? "1" : "2");
                v.addProperty("collect_time", s(c, "add_time"));
                a.add(v);
            }
            return ok(o("listinfo", a));
        });
        s.app("geek_canclecollection", r -> {
            String uid = r.uid(), t = r.q("t_id");
            need(r.db.remove("thumbs", x -> s(x, "uid").equals(uid) && s(x, "t_id").equals(t)), "没有收藏该动态");
            return ok(null, "已取消收藏");
        });
        s.app("get_qiniu", r -> {
            String type = r.q("type").isEmpty() ? "1" : r.q("type");
            JsonObject u = r.user();
            String fname = "";
            if ("2".equals(type)) {
                need(u != null, "请先登录");
                fname = "video_" + s(u, "uid") + "_" + System.currentTimeMillis() + ".mp4";
                // No call follows a video upload, so the post is made now with the key the client will upload to.
                r.db.add("posts", "t_id", o("uid", s(u, "uid"), "content", r.q("content"), "res_type", "2", "img", new JsonArray(),
                        "video", Http.j(Collections.singletonList(fname)), "add_time", Http.now(), "shares", "0"));
            } else if ("3".equals(type) && !r.q("content").isEmpty()) {
                need(u != null, "请先登录");
                // A recorded lesson: it is one of the lecturer's shows (not yet published) with the key the client uploads to.
                fname = "class_" + s(u, "uid") + "_" + System.currentTimeMillis() + ".m4a";
                r.db.add("lessons", "cl_id", o("l_id", s(u, "uid"), "name", r.q("content"), "image_url", r.q("img"), "media", fname, "listen_num", "0",
                        "publish_time", "", "c_status", "2", "share_title", r.q("content")));
            }
            return ok(o("token", qiniuToken(fname), "fname", fname));
        });
        s.app("get_qiniulistimg", r -> {
            JsonObject u = r.me();
            JsonArray img = Http.jsonArray(r.q("img"));
            need(img.size() > 0 || !r.q("content").isEmpty(), "请输入内容或选择图片");
            JsonObject p = r.db.add("posts", "t_id", o("uid", s(u, "uid"), "content", r.q("content"), "res_type", "1", "img", img,
                    "video", new JsonArray(), "add_time", Http.now(), "shares", "0"));
            return ok(o("t_id", s(p, "t_id"), "share_url", r.web("geek", "t_id", s(p, "t_id")), "title", s(u, "nickrname") + "的极客圈",
                    "img_url", img.size() > 0 ? r.img(img.get(0).getAsString()) : "", "content", r.q("content"), "share_content_type", "share_geeks"), "发布成功");
        });
    }

    /** Upload token shaped like Qiniu's: access key, signature and the base64 put policy. */
    static String qiniuToken(String key) {
        String policy = Base64.getUrlEncoder().encodeToString(o("scope", key.isEmpty() ? "kansyun" : "kansyun:" + key,
                "deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign(policy) + ":" + policy;
    }

    private static String sign(String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(QINIU_KEY, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- classes ----

    /** The app reads c_status "1" as not yet published (button 发布) and "2" as 已发布; stored "1" is published.
     *  name is the lecturer (shown by his avatar), title the lesson. */
    static JsonObject lesson(Req r, JsonObject l) {
        JsonObject a = user(r, s(l, "l_id"));
        String url = r.web("lesson", "cl_id", s(l, "cl_id"));
        return o("cl_id", s(l, "cl_id"), "l_id", s(l, "l_id"), "name", s(a, "nickrname"), "title", s(l, "name"), "portrait", r.img(s(a, "headportraits")),
                "nickrname", s(a, "nickrname"), "image_url", r.img(s(l, "image_url")), "url", r.web("lesson", "cl_id", s(l, "cl_id"), "token", r.q("token")), "listen_num", s(l, "listen_num"),
                "collect_num", String.valueOf(r.db.all("lfollows", "l_id", s(l, "l_id")).size()), "sel_icon_rank", rank(r, s(l, "l_id")),
                "publish_time", s(l, "publish_time"), "c_status", "1".equals(s(l, "c_status")) ? "2" : "1", "share_title", s(l, "share_title"),
                "share_content", s(l, "name"), "share_url", url, "share_content_type", "class");
    }

    /** Lecturer level 1..6 from the number of followers. */
    private static String rank(Req r, String uid) {
        return String.valueOf(Math.min(6, 1 + r.db.all("lfollows", "l_id", uid).size() / 5));
    }

    private static boolean following(Req r, String uid, String lid) {
        return !r.db.where("lfollows", x -> s(x, "uid").equals(uid) && s(x, "l_id").equals(lid)).isEmpty();
    }

    private static JsonObject center(Req r, String lid) {
        JsonObject u = user(r, lid), me = r.user();
        need(u.has("uid"), "讲师不存在");
        return o("name", s(u, "nickrname"), "portrait", r.img(s(u, "headportraits")), "jx_icon", "1".equals(s(u, "teach")) ? "1" : "2",
                "is_teach", "1".equals(s(u, "teach")) ? "1" : "2", "sel_icon_rank", rank(r, lid),
                "collect_num", String.valueOf(r.db.all("lfollows", "uid", lid).size()), "fans_num", String.valueOf(r.db.all("lfollows", "l_id", lid).size()),
                "is_collect", me != null && following(r, s(me, "uid"), lid) ? "1" : "2");
    }

    private static JsonArray classList(Req r, String lid) {
        JsonArray a = new JsonArray();
        for (JsonObject l : r.slice(newest(r.db.where("lessons", x -> s(x, "l_id").equals(lid) && "1".equals(s(x, "c_status")))))) a.add(lesson(r, l));
        return a;
    }

    private static JsonObject person(Req r, String uid, String me) {
        JsonObject u = user(r, uid);
        return o("l_id", uid, "name", s(u, "nickrname"), "portrait", r.img(s(u, "headportraits")), "is_collect", following(r, me, uid) ? "1" : "2",
                "is_show", "1".equals(s(u, "teach")) ? "1" : "2");
    }

    private static void classes(StandInServer s) {
        s.app("classRoom", r -> ok(r.web("classRoomUrl")));
        s.app("myCenter", r -> ok(center(r, r.uid())));
        s.app("otherCenter", r -> {
            JsonObject c = center(r, r.q("l_id"));
            c.add("class_list", classList(r, r.q("l_id")));
            return ok(c);
        });
        s.app("classList", r -> ok(o("class_list", classList(r, r.q("l_id")))));
        s.app("collectClass", r -> {
            String uid = r.uid(), lid = r.q("l_id");
            need(user(r, lid).has("uid") && !lid.equals(uid), "讲师不存在");
            need(!following(r, uid, lid), "已关注");
            r.db.table("lfollows").add(o("uid", uid, "l_id", lid));
            return ok(null, "关注成功");
        });
        s.app("discollectClass", r -> {
            String uid = r.uid(), lid = r.q("l_id");
            need(r.db.remove("lfollows", x -> s(x, "uid").equals(uid) && s(x, "l_id").equals(lid)), "未关注");
            return ok(null, "已取消关注");
        });
        s.app("fansList", r -> {
            String uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject f : r.slice(r.db.all("lfollows", "l_id", uid))) a.add(person(r, s(f, "uid"), uid));
            return ok(o("collect", a));
        });
        s.app("collectList", r -> {
            String uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject f : r.slice(r.db.all("lfollows", "uid", uid))) a.add(person(r, s(f, "l_id"), uid));
            return ok(o("collect", a));
        });
        s.app("listenList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : r.slice(newest(r.db.all("listens", "uid", r.uid())))) {
                JsonObject l = r.db.find("lessons", "cl_id", s(x, "cl_id"));
                if (l == null) continue;
                JsonObject v = lesson(r, l);
                v.addProperty("add_time", s(x, "add_time"));
                a.add(v);
            }
            return ok(o("listen_list", a));
        });
        s.app("showList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : r.slice(newest(r.db.all("lessons", "l_id", r.uid())))) a.add(lesson(r, l));
            return ok(o("listen_list", a));
        });
        s.app("publishShow", r -> {
            JsonObject l = r.db.find("lessons", "cl_id", r.q("cl_id"));
            need(l != null && s(l, "l_id").equals(r.uid()), "节目不存在");
            l.addProperty("c_status", "1");
            l.addProperty("publish_time", Http.now());
            return ok(null, "发布成功");
        });
        s.app("lessonNotify", r -> {
            String uid = r.uid();
            List<JsonObject> l = newest(r.db.where("lessons", x -> "1".equals(s(x, "c_status")) && following(r, uid, s(x, "l_id"))));
            JsonArray a = new JsonArray();
            for (JsonObject x : r.slice(l)) a.add(lesson(r, x));
            return ok(o("notice_list", a));
        });
        s.app("lessonSearch", r -> {
            String q = r.q("search");
            JsonArray a = new JsonArray();
            for (JsonObject l : r.db.where("lessons", x -> "1".equals(s(x, "c_status")) && (s(x, "name").contains(q)
                    || s(user(r, s(x, "l_id")), "nickrname").contains(q)))) a.add(lesson(r, l));
            return ok(o("lesson_list", a));
        });
    }

    // ---- messages ----

    static List<JsonObject> inbox(Req r, String uid, String type) {
        return newest(r.db.where("messages", m -> (s(m, "uid").equals(uid) || "0".equals(s(m, "uid"))) && (type.isEmpty() || s(m, "type").equals(type))
                && r.db.where("msgdel", d -> s(d, "uid").equals(uid) && s(d, "pn_id").equals(s(m, "pn_id"))).isEmpty()));
    }

    /** The order message left to the buyer when his order is placed or shipped; it opens the order's first good. */
    static void orderMessage(Req r, JsonObject x, String subject) {
        JsonArray items = arr(x, "items");
        r.db.add("messages", "pn_id", o("uid", s(x, "uid"), "type", "1", "title", "订单消息", "pic", "", "subject", subject,
                "url", Pages.bridge(r, o("action", "goodsDetail", "g_id", items.size() == 0 ? "" : s(items.get(0).getAsJsonObject(), "g_id"))),
                "addtime", Http.now()));
    }

    private static boolean read(Req r, String uid, JsonObject m) {
        return !r.db.where("msgread", d -> s(d, "uid").equals(uid) && s(d, "pn_id").equals(s(m, "pn_id"))).isEmpty();
    }

    private static void messages(StandInServer s) {
        s.on("api2/pushnews/get_list", r -> {
            String uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject m : r.slice(inbox(r, uid, r.q("type")))) {
                if (!read(r, uid, m)) r.db.table("msgread").add(o("uid", uid, "pn_id", s(m, "pn_id")));
                a.add(o("pn_id", s(m, "pn_id"), "title", s(m, "title"), "pic", r.img(s(m, "pic")), "subject", s(m, "subject"),
                        "url", s(m, "url").isEmpty() ? Pages.bridge(r, o("action", "activeGoodsIndex", "url", r.web("message", "pn_id", s(m, "pn_id")),
                                "title", s(m, "title"))) : s(m, "url"), "addtime", s(m, "addtime")));
            }
            return ok(a);
        });
        s.app("MYMESSAGE_DELONE", r -> {
            String uid = r.uid();
            JsonObject m = r.db.find("messages", "pn_id", r.q("pn_id"));
            need(m != null && inbox(r, uid, "").contains(m), "消息不存在");
            r.db.table("msgdel").add(o("uid", uid, "pn_id", s(m, "pn_id")));
            return ok(null, "删除成功");
        });
        s.app("MYMESSAGE_DELETEALL", r -> {
            String uid = r.uid();
            for (JsonObject m : inbox(r, uid, r.q("type"))) r.db.table("msgdel").add(o("uid", uid, "pn_id", s(m, "pn_id")));
            return ok(null, "已清空");
        });
    }

    // ---- team ----

    private static String rankName(Req r, String rankId) {
        return s(r.db.find("ranks", "rank_id", rankId), "rank_name");
    }

    private static JsonObject member(Req r, String selId, String bra) {
        List<JsonObject> l = r.db.where("team", t -> s(t, "sel_id").equals(selId) && (bra.isEmpty() || s(t, "bra_id").equals(bra)));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Everyone below sel_id in brand bra. */
    static List<JsonObject> downline(Req r, String selId, String bra) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.db.where("team", t -> s(t, "leader").equals(selId) && s(t, "bra_id").equals(bra))) {
            out.add(t);
            out.addAll(downline(r, s(t, "sel_id"), bra));
        }
        return out;
    }

    /** Team growth over the last 10, 30 and 90 days: 10 points each. */
    private static JsonObject chart(List<JsonObject> team) {
        JsonObject c = new JsonObject();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (int days : new int[]{10, 30, 90}) {
            List<String> date = new ArrayList<>();
            List<Integer> sum = new ArrayList<>(), act = new ArrayList<>(), other = new ArrayList<>();
            String from = f.format(new java.util.Date(System.currentTimeMillis() - days * 86400000L));
            for (int i = 9; i >= 0; i--) {
                String d = f.format(new java.util.Date(System.currentTimeMillis() - (long) i * days / 10 * 86400000L));
                date.add(d.substring(5));
                int all = 0, a = 0;
                for (JsonObject t : team) if (s(t, "status_time").compareTo(d) <= 0) {
                    all++;
                    if ("1".equals(s(t, "active"))) a++;
                }
                sum.add(all);
                act.add(a);
                other.add(all - a);
            }
            int num = (int) team.stream().filter(t -> s(t, "status_time").compareTo(from) > 0).count();
            c.add("day" + days, o("num", String.valueOf(num), "date", date, "sum_num", sum, "active_num", act, "other_num", other));
        }
        return c;
    }

    private static JsonObject header(Req r, String selId, String bra) {
        JsonObject m = member(r, selId, bra), sh = r.db.find("shops", "sel_id", selId);
        need(m != null && sh != null, "成员不存在");
        JsonObject u = user(r, s(sh, "uid")), lead = member(r, s(m, "leader"), bra), lsh = r.db.find("shops", "sel_id", s(m, "leader"));
        List<JsonObject> team = downline(r, selId, bra);
        return o("sel_id", selId, "sel_name", s(sh, "sel_name"), "name", s(sh, "sel_name"), "nickrname", s(u, "nickrname"), "rank", rankName(r, s(m, "rank_id")),
                "rank_name", rankName(r, s(m, "rank_id")), "weixin", s(sh, "weixin"), "mobile", s(sh, "sel_mobile"), "address", s(sh, "province") + s(sh, "address"),
                "portrait", r.img(s(u, "headportraits")), "headpic", r.img(s(u, "headportraits")), "leader_name", s(lsh, "sel_name"),
                "leader_rank", lead == null ? "" : rankName(r, s(lead, "rank_id")), "team_num", String.valueOf(team.size()),
                "active_num", String.valueOf(team.stream().filter(t -> "1".equals(s(t, "active"))).count()), "active_num_sum", String.valueOf(team.size()),
                "team_info", chart(team));
    }

    private static JsonObject members(Req r) {
        String sel = r.q("sel_id").isEmpty() ? s(r.shop(), "sel_id") : r.q("sel_id"), bra = r.q("bra_id"), rank = r.q("rank_id");
        List<JsonObject> team = downline(r, sel, bra);
        JsonArray ranks = new JsonArray(), mem = new JsonArray();
        for (JsonObject k : r.db.all("ranks", "bra_id", bra))
            ranks.add(o("rank_id", s(k, "rank_id"), "bra_id", bra, "rank_name", s(k, "rank_name"),
                    "num", String.valueOf(team.stream().filter(t -> s(t, "rank_id").equals(s(k, "rank_id"))).count())));
        for (JsonObject t : r.slice(r.db.where("team", t -> team.contains(t) && (rank.isEmpty() || "0".equals(rank) || s(t, "rank_id").equals(rank))))) {
            JsonObject sh = r.db.find("shops", "sel_id", s(t, "sel_id"));
            List<JsonObject> sub = downline(r, s(t, "sel_id"), bra);
            mem.add(o("name", s(sh, "sel_name"), "rank_name", rankName(r, s(t, "rank_id")), "rank_id", s(t, "rank_id"), "weixin", s(sh, "weixin"),
                    "sel_id", s(t, "sel_id"), "status_time", s(t, "status_time"), "mobile", s(sh, "sel_mobile"), "customers", s(t, "customers"),
                    "active_num", String.valueOf(sub.stream().filter(x -> "1".equals(s(x, "active"))).count()), "team_num", String.valueOf(sub.size()),
                    "date", s(t, "status_time"), "type", s(t, "active")));
        }
        return o("rank_info", ranks, "member_info", mem);
    }

    private static void team(StandInServer s) {
        s.on("api2/team/index", r -> {
            JsonObject sh = r.shop();
            String id = s(sh, "sel_id"), bra = r.q("bra_id");
            JsonArray agents = new JsonArray();
            for (JsonObject t : r.db.all("team", "sel_id", id)) {
                JsonObject lead = member(r, s(t, "leader"), s(t, "bra_id"));
                agents.add(o("bra_id", s(t, "bra_id"), "type", s(t, "active"), "leader", s(r.db.find("shops", "sel_id", s(t, "leader")), "sel_name"),
                        "agent_name", rankName(r, s(t, "rank_id")), "leader_rank", lead == null ? "" : rankName(r, s(lead, "rank_id")),
                        "ua_id", s(t, "rank_id"), "rank", s(t, "rank_id")));
            }
            List<JsonObject> team = downline(r, id, bra);
            return ok(o("sel_id", id, "agent_info", agents, "team_num", String.valueOf(team.size()),
                    "total_active_num", String.valueOf(team.stream().filter(t -> "1".equals(s(t, "active"))).count()),
                    "code_num", String.valueOf(r.db.where("invites", x -> s(x, "sel_id").equals(id) && s(x, "bra_id").equals(bra)).size()),
                    "team_info", chart(team)));
        });
        s.on("api2/team_info/attr", r -> {
            JsonObject h = header(r, r.q("sel_id"), r.q("bra_id")), m = member(r, r.q("sel_id"), r.q("bra_id"));
            JsonObject lsh = r.db.find("shops", "sel_id", s(m, "leader")), lu = lsh == null ? new JsonObject() : user(r, s(lsh, "uid"));
            for (String[] k : new String[][]{{"zs_name", s(lsh, "sel_name")}, {"zs_nickrname", s(lu, "nickrname")}, {"zs_mobile", s(lsh, "sel_mobile")},
                    {"zs_weixin", s(lsh, "weixin")}, {"zs_headpic", r.img(s(lu, "headportraits"))}, {"zs_rank", s(h, "leader_rank")}})
                h.addProperty(k[0], k[1]);
            return ok(h);
        });
        s.app("Lowteam", r -> ok(header(r, r.q("sel_id"), r.q("bra_id"))));
        s.app("Lowteamlist", r -> ok(header(r, r.q("sel_id"), r.q("bra_id"))));
        s.app("Myteam", r -> ok(members(r)));
        s.app("Member_list", r -> ok(members(r)));
        s.app("Inviting_code", r -> {
            String id = s(r.shop(), "sel_id"), bra = r.q("bra_id"), rank = r.q("rank_id");
            JsonArray codes = new JsonArray(), ranks = new JsonArray();
            for (JsonObject c : r.db.where("invites", x -> s(x, "sel_id").equals(id) && (bra.isEmpty() || s(x, "bra_id").equals(bra))
                    && (rank.isEmpty() || "0".equals(rank) || s(x, "rank_id").equals(rank))))
                codes.add(o("inviting_code", s(c, "inviting_code"), "rank", rankName(r, s(c, "rank_id")), "code_flag", s(c, "code_flag")));
            for (JsonObject k : r.db.all("ranks", "bra_id", bra))
                ranks.add(o("rank_id", s(k, "rank_id"), "bra_id", bra, "rank_name", s(k, "rank_name"),
                        "num", String.valueOf(r.db.where("invites", x -> s(x, "sel_id").equals(id) && s(x, "rank_id").equals(s(k, "rank_id"))).size())));
            return ok(o("code_info", codes, "rank_info", ranks));
        });
        s.on("api2/index/pup", r -> {
            // the reward waiting for a user the login reply marks (is_pup "1"); handed out once
            JsonObject u = r.me(), pup = u.getAsJsonObject("pup");
            need("1".equals(s(u, "is_pup")) && pup != null, "暂无可领取的奖励");
            u.addProperty("is_pup", "0");
            return ok(pup, "领取成功");
        });
        s.app("Active_order", r -> {
            String st = r.q("status"), bra = r.q("bra_id");
            JsonArray a = new JsonArray();
            for (JsonObject x : r.slice(newest(r.db.where("orders", x -> s(x, "sel_id").equals(r.q("sel_id")) && "2".equals(s(x, "order_type"))
                    && (bra.isEmpty() || arr(x, "items").toString().contains("\"bra_id\":\"" + bra + "\""))
                    && ("3".equals(st) ? Http.n(x, "status") >= 3 : s(x, "status").equals(st.isEmpty() ? "2" : st)))))) {
                JsonObject u = user(r, s(x, "uid"));
                a.add(o("nickrname", s(u, "nickrname"), "name", s(x, "consignee_username"), "mobile", s(u, "mobile"),
                        "portrait", r.img(s(u, "headportraits")), "pay_time", s(x, "pay_time"), "order_number", s(x, "order_number")));
            }
            return ok(o("order_info", a));
        });
        // Upgrade within brand 27: a member below its top rank asks to move up; once asked, the
        // status sends the materials page.
        s.app("upgrade", r -> {
            JsonObject t = upgradable(r);
            need(t != null, "暂无可升级的级别", o("up_agent", "0"));
            t.addProperty("upgrade", "1");
            return ok(o("up_agent", "1"), "申请已提交");
        });
        s.app("up_team", r -> {
            JsonObject t = upgradable(r);
            return ok(o("up_agent", t != null ? "1" : "0", "is_complete", t != null && "1".equals(s(t, "upgrade")) ? "2" : "1",
                    "material_url", r.web("material")));
        });
    }

    /** The user's brand-27 team row when it stands below the brand's top rank (1), else null. */
    private static JsonObject upgradable(Req r) {
        JsonObject t = member(r, s(r.shop(), "sel_id"), "27");
        return t != null && !"1".equals(s(t, "rank_id")) ? t : null;
    }

    // ---- IM groups (g=api2 teamread/teamwrite) ----

    private static JsonObject group(Req r) {
        JsonObject g = r.db.find("groups", "strGroupId", r.q("strGroupId"));
        need(g != null, "群不存在");
        return g;
    }

    private static List<String> ids(Req r) {
        return Http.strings(Http.jsonArray(r.q("lUserIds")));
    }

    private static JsonObject imUser(Req r, String uid, String dname) {
        JsonObject u = user(r, uid), sh = r.db.find("shops", "uid", uid), t = sh == null ? null : member(r, s(sh, "sel_id"), "");
        String logo = s(u, "headportraits");
        return o("lUserId", uid, "strUserName", s(u, "nickrname"), "strUserDName", dname.isEmpty() ? s(u, "nickrname") : dname,
                "urlUserLogo", logo.isEmpty() || logo.startsWith("http") ? logo : "uploads/" + logo.replaceFirst("^/?(uploads/)?", ""), "strOrgLevelDName", t == null ? "" : rankName(r, s(t, "rank_id")));
    }

    /** Whom a user asks to a group: his team leader (the owner of the shop above his own), else himself. */
    private static JsonObject contact(Req r, JsonObject me) {
        JsonObject sh = r.db.find("shops", "uid", s(me, "uid")), t = sh == null ? null : member(r, s(sh, "sel_id"), "");
        JsonObject lead = t == null ? null : r.db.find("shops", "sel_id", s(t, "leader"));
        return lead == null ? me : user(r, s(lead, "uid"));
    }

    private static void addMembers(Req r, JsonObject g, List<String> uids) {
        JsonArray m = arr(g, "members");
        for (String id : uids) {
            need(user(r, id).has("uid"), "用户不存在: " + id);
            if (!m.toString().contains("\"uid\":\"" + id + "\"")) m.add(o("uid", id, "dname", ""));
        }
        g.add("members", m);
    }

    /** Hands the group to the chat service (the in-process chat stand-in) as the server keeps it, as the app's
     *  server does with the chat cloud: members by their chat user name, the mobile. */
    private static void im(Req r, JsonObject g) {
        List<String> m = new ArrayList<>();
        for (JsonElement e : arr(g, "members")) m.add(s(user(r, s(e.getAsJsonObject(), "uid")), "mobile"));
        EMClient.getInstance().groupManager().putGroup(s(g, "strGroupId"), s(g, "strGroupName"), s(user(r, s(g, "owner")), "mobile"), m);
    }

    private static void drop(JsonObject g, List<String> uids) {
        JsonArray m = new JsonArray();
        for (JsonElement e : arr(g, "members")) if (!uids.contains(s(e.getAsJsonObject(), "uid"))) m.add(e);
        g.add("members", m);
    }

    private static void groups(StandInServer s) {
        String v = "api2/team";
        // a member who leaves on the chat service leaves the server's group: the chat cloud calls back the app's server
        EMClient.getInstance().groupManager().onLeave = (id, mobile) -> {
            synchronized (s.data()) {
                drop(s.data().find("groups", "strGroupId", id), Collections.singletonList(s(s.data().find("users", "mobile", mobile), "uid")));
            }
        };
        s.on(v + "read/getGroupInfo", r -> {
            String uid = r.uid();
            JsonArray a = new JsonArray();
            for (JsonObject g : r.db.where("groups", g -> arr(g, "members").toString().contains("\"uid\":\"" + uid + "\"")))
                a.add(o("strGroupId", s(g, "strGroupId"), "strGroupName", s(g, "strGroupName"), "strGroupDesc", s(g, "strGroupDesc"),
                        "lOwnerId", s(g, "owner"), "urlGroupIcon", "", "iIsSystem", "0"));
            return ok(a);
        });
        s.on(v + "write/createGroup", r -> {
            String uid = r.uid();
            JsonObject g = r.db.add("groups", "strGroupId", o("strGroupName", r.need("strGroupName", "请输入群名称"), "strGroupDesc", r.q("strGroupDesc"),
                    "owner", uid, "members", new JsonArray()));
            List<String> m = new ArrayList<>(Collections.singletonList(uid));
            m.addAll(ids(r));
            addMembers(r, g, m);
            im(r, g);
            return ok(o("strGroupId", s(g, "strGroupId")), "创建成功");
        });
        s.on(v + "read/queryMemebersGroup", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(group(r), "members")) a.add(imUser(r, s(e.getAsJsonObject(), "uid"), s(e.getAsJsonObject(), "dname")));
            return ok(a);
        });
        s.on(v + "read/getUsersInfoSearch", r -> {
            JsonObject u = r.has("mobile") ? r.db.find("users", "mobile", r.q("mobile")) : contact(r, r.me());
            need(u != null, "用户不存在");
            return ok(imUser(r, s(u, "uid"), ""));
        });
        s.on(v + "write/addUsersGroup", r -> {
            addMembers(r, group(r), ids(r));
            im(r, group(r));
            return ok(null, "添加成功");
        });
        s.on(v + "write/removeUsersGroup", r -> {
            JsonObject g = group(r);
            need(s(g, "owner").equals(r.uid()), "只有群主可以移除成员");
            List<String> out = ids(r);
            need(!out.contains(s(g, "owner")), "不能移除群主");
            drop(g, out);
            im(r, g);
            return ok(null, "移除成功");
        });
        s.on(v + "write/deleteGroupById", r -> {
            JsonObject g = group(r);
            need(s(g, "owner").equals(r.uid()), "只有群主可以解散群");
            r.db.table("groups").remove(g);
            EMClient.getInstance().groupManager().removeGroup(s(g, "strGroupId"));
            return ok(null, "群已解散");
        });
        s.on(v + "write/updateGroupById", r -> {
            JsonObject g = group(r);
            need(s(g, "owner").equals(r.uid()), "只有群主可以转让群");
            need(arr(g, "members").toString().contains("\"uid\":\"" + r.q("lGroupNewOwnerId") + "\""), "新群主不在群内");
            g.addProperty("owner", r.q("lGroupNewOwnerId"));
            im(r, g);
            return ok(null, "转让成功");
        });
        s.on(v + "write/changeGroupName", r -> {
            JsonObject g = group(r);
            need(arr(g, "members").toString().contains("\"uid\":\"" + r.uid() + "\""), "您不在该群");
            g.addProperty("strGroupName", r.need("strNewGroupName", "请输入群名称"));
            im(r, g);
            return ok(null, "修改成功");
        });
        s.on(v + "read/changeGroupDName", r -> {
            String uid = r.uid();
            for (JsonElement e : arr(group(r), "members"))
                if (s(e.getAsJsonObject(), "uid").equals(uid)) {
                    e.getAsJsonObject().addProperty("dname", r.q("strUserGroupNewDName"));
                    return ok(null, "修改成功");
                }
            throw new Http.Fail("您不在该群");
        });
    }

    // ---- uploads ----

    private static void uploads(StandInServer s) {
        s.on("api/upload/save", r -> {
            need(!r.files.isEmpty(), "请选择图片");
            Http.Upload f = r.files.containsKey("upfile") ? r.files.get("upfile") : r.files.values().iterator().next();
            String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
            String name = "t" + (r.q("type").isEmpty() ? "0" : r.q("type").replaceAll("\\D", "")) + "_" + System.nanoTime() + ext;
            r.db.uploads.put(name, f);
            return ok(o("save", "uploads/" + name, "url", r.img(name)), "上传成功");
        });
        // Form upload in the manner of Qiniu's (fields token, key, file), for the app's Qiniu uploads when pointed here.
        s.on("qiniu", r -> {
            need(!r.files.isEmpty(), "no file");
            String tok = r.q("token"), key = r.q("key");
            String[] t = tok.split(":");
            // Only the signature is checked here. Qiniu also rejects a token whose deadline has
            // passed, and with a scope of bucket:key it rejects an upload under any other key. In
            // this stub, expired tokens and tokens for another key are both accepted.
            need(t.length == 3 && sign(t[2]).equals(t[1]), "bad token");
            if (key.isEmpty()) key = r.files.values().iterator().next().name;
            r.db.uploads.put(key, r.files.containsKey("file") ? r.files.get("file") : r.files.values().iterator().next());
            // The hash is the hex of the key's Java hashCode, so it says nothing about the file's
            // bytes. Qiniu's hash in this reply is an etag computed from the uploaded content.
            return o("key", key, "hash", Integer.toHexString(key.hashCode()));
        });
    }
}
