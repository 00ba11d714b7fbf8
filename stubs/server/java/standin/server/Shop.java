/* Part of the stand-in for the app's own backend (not available here): goods, shops, search, favourites, shop settings, wallet. */
package standin.server;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Http.arr;
import static standin.server.Http.need;
import static standin.server.Http.o;
import static standin.server.Http.ok;
import static standin.server.Http.s;

final class Shop {
    private Shop() {
    }

    static JsonObject goods(Req r, String sgId) {
        JsonObject g = r.db.find("goods", "sg_id", sgId);
        need(g != null, "商品不存在");
        return g;
    }

    /** The spec (yd_id) of a goods, or its first one. */
    static JsonObject spec(JsonObject g, String ydId) {
        JsonObject first = null;
        for (JsonElement e : arr(g, "specs")) {
            JsonObject y = e.getAsJsonObject();
            if (first == null) first = y;
            if (s(y, "yd_id").equals(ydId)) return y;
        }
        return first == null ? new JsonObject() : first;
    }

    static String img1(Req r, JsonObject g) {
        JsonArray a = arr(g, "images");
        return a.size() == 0 ? "" : r.img(a.get(0).getAsString());
    }

    static int stock(JsonObject g) {
        int n = 0;
        for (JsonElement e : arr(g, "specs")) n += Http.n(e.getAsJsonObject(), "yd_stock");
        return n;
    }

    /** Short goods entry used by lists (goods_info[] of shops, grids, favourites). */
    static JsonObject brief(Req r, JsonObject g) {
        JsonObject y = spec(g, "");
        return o("g_id", s(g, "g_id"), "sg_id", s(g, "sg_id"), "sel_id", s(g, "sel_id"), "yd_id", s(y, "yd_id"), "g_name", s(g, "g_name"),
                "yd_mprice", s(y, "yd_mprice"), "yd_unit", s(y, "yd_unit"), "yd_stock", s(y, "yd_stock"), "yd_sales", s(y, "yd_sales"),
                "edition_img1", img1(r, g), "edition_img", img1(r, g));
    }

    static boolean follows(Req r, String selId) {
        JsonObject u = r.user();
        return u != null && !r.db.where("follows", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "sel_id").equals(selId)).isEmpty();
    }

    static double km(Req r, JsonObject shop) {
        return r.hasPosition() ? Http.km(r.lat(), r.lng(), Http.d(shop, "lat"), Http.d(shop, "lng")) : 0;
    }

    /** Shop entry carrying both spellings the screens read (sel_shopname / sel_shopName ...). */
    static JsonObject shopBrief(Req r, JsonObject sh) {
        String id = s(sh, "sel_id"), logo = r.img(s(sh, "sel_shopLogo"));
        JsonObject u = r.db.find("users", "uid", s(sh, "uid"));
        List<JsonObject> goods = r.db.all("goods", "sel_id", id);
        JsonArray gi = new JsonArray();
        for (JsonObject g : goods.subList(0, Math.min(3, goods.size()))) gi.add(brief(r, g));
        JsonArray brands = new JsonArray();
        for (JsonElement b : arr(r.db.settings, "brands"))
            if (b.getAsJsonArray().get(0).getAsString().equals(s(sh, "bra_id"))) brands.add(o("bra_name", b.getAsJsonArray().get(1), "bra_logo", r.img(b.getAsJsonArray().get(2).getAsString()),
                    "brand_logo", r.img(b.getAsJsonArray().get(2).getAsString())));
        return o("sel_id", id, "uid", s(sh, "uid"), "sel_name", s(sh, "sel_name"), "sel_shopname", s(sh, "sel_shopname"), "sel_shopName", s(sh, "sel_shopname"),
                "sel_shopDesc", s(sh, "sel_shopDesc"), "sel_shopdesc", s(sh, "sel_shopDesc"), "sel_shopLogo", logo, "sel_shoplogo", logo,
                "sel_logo", logo, "icon", logo, "lat", s(sh, "lat"), "lng", s(sh, "lng"), "dist", o("lat", s(sh, "lat"), "lng", s(sh, "lng")),
                "distance", Http.distance(km(r, sh)), "juli", Http.distance(km(r, sh)), "mobile", s(sh, "sel_mobile"), "sel_mobile", s(sh, "sel_mobile"),
                "weixin", s(sh, "weixin"), "nickrname", s(u, "nickrname"), "province", s(sh, "province"), "address", s(sh, "address"),
                "type", s(sh, "manage_category"), "app_interest", follows(r, id) ? "1" : "2", "womensday", "0", "includeShare", "1",
                "shop_url", r.web("shop", "sel_id", id), "bra_url", r.web("brand", "sel_id", id), "share_shop_url", r.web("shop", "sel_id", id),
                "share_shop_logo", logo, "page_view", s(sh, "page_view"), "order_count", String.valueOf(r.db.all("orders", "sel_id", id).size()),
                "rand", "0", "goods_info", gi, "brand_logo", brands, "bra_info", brands);
    }

    /** Shops by distance from the caller's position (when one is sent). */
    static List<JsonObject> shopsNear(Req r, List<JsonObject> shops) {
        List<JsonObject> l = new ArrayList<>(shops);
        l.sort(Comparator.comparingDouble(x -> km(r, x)));
        return l;
    }

    /** Goods by sg_id, or the nearest shop's offer of g_id. */
    static JsonObject resolve(Req r) {
        if (!r.q("sg_id").isEmpty()) return goods(r, r.q("sg_id"));
        List<JsonObject> l = r.db.all("goods", "g_id", r.q("g_id"));
        need(!l.isEmpty(), "商品不存在");
        l.sort(Comparator.comparingDouble(g -> km(r, r.db.find("shops", "sel_id", s(g, "sel_id")))));
        return l.get(0);
    }

    static JsonObject favourite(Req r, JsonObject g) {
        JsonObject u = r.user();
        if (u == null) return null;
        List<JsonObject> l = r.db.where("favourites", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "sg_id").equals(s(g, "sg_id")));
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject detail(Req r, JsonObject g) {
        JsonObject sh = r.db.find("shops", "sel_id", s(g, "sel_id")), u = r.db.find("users", "uid", s(sh, "uid")), y = spec(g, r.q("yd_id"));
        JsonArray images = new JsonArray(), yd = new JsonArray(), rank = new JsonArray();
        for (JsonElement e : arr(g, "images")) images.add(o("edition_img", r.img(e.getAsString())));
        for (JsonElement e : arr(g, "specs")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            JsonArray im = arr(g, "images");
            for (int i = 1; i <= 5; i++) x.addProperty("edition_img" + i, i <= im.size() ? r.img(im.get(i - 1).getAsString()) : "");
            x.addProperty("edition_img", img1(r, g));
            yd.add(x);
        }
        for (JsonObject t : r.db.all("team", "sel_id", s(g, "sel_id"))) rank.add(o("bra_id", s(t, "bra_id"), "ua_rank", s(t, "rank_id")));
        JsonObject fav = favourite(r, g);
        String url = r.web("goods", "sg_id", s(g, "sg_id"));
        JsonObject d = o("g_id", s(g, "g_id"), "g_name", s(g, "g_name"), "sg_id", s(g, "sg_id"), "sel_id", s(g, "sel_id"), "yd_id", s(y, "yd_id"),
                "yd_name", s(y, "yd_name"), "yd_mprice", s(y, "yd_mprice"), "yd_unit", s(y, "yd_unit"), "yd_stock", s(y, "yd_stock"), "yd_sales", s(y, "yd_sales"),
                "market_retail", s(g, "market_retail"), "member_retail", s(g, "member_retail"), "distance", Http.distance(km(r, sh)),
                "intro", s(g, "intro"), "parameter", s(g, "parameter"), "bra", s(g, "bra"), "efficacy", s(g, "efficacy"), "note", s(g, "note"),
                "description", String.join(",", Http.strings(arr(g, "description"))), "sel_shopname", s(sh, "sel_shopname"), "sel_name", s(sh, "sel_shopname"),
                "sel_shoplogo", r.img(s(sh, "sel_shopLogo")), "share_name", s(g, "g_name"), "share_intro", s(g, "intro"), "share_image", img1(r, g),
                "share_url", url, "url", url, "detail_url", url, "imagesurl", url, "mobile", s(sh, "sel_mobile"), "nickrname", s(u, "nickrname"),
                "womensday", "0", "rank", rank, "images", images, "ydition", yd, "collecd", fav == null ? "1" : "2",
                "collecd_id", fav == null ? "" : s(fav, "collecd_id"), "share_content_type", "goods", "edition_img", img1(r, g));
        JsonArray im = arr(g, "images");
        for (int i = 1; i <= 5; i++) d.addProperty("edition_img" + i, i <= im.size() ? r.img(im.get(i - 1).getAsString()) : "");
        return d;
    }

    static void register(StandInServer s) {
        goodsCalls(s);
        follows(s);
        settings(s);
        goodsEditing(s);
        wallet(s);
        coupons(s);
    }

    private static void goodsCalls(StandInServer s) {
        s.on("api/search/index", r -> {
            String q = r.q("search"), type = r.q("type");
            List<JsonObject> hits = r.db.where("shops", sh -> type.equals("1") ? q.equals(s(sh, "sel_mobile")) : type.equals("2") ? !q.isEmpty() && s(sh, "sel_name").contains(q)
                    : type.equals("3") ? q.equals(s(sh, "weixin")) : q.isEmpty() || s(sh, "sel_shopname").contains(q) || s(sh, "sel_shopDesc").contains(q)
                    || q.equals(s(sh, "sel_mobile")) || q.equals(s(sh, "weixin"))
                    || !r.db.where("goods", g -> s(g, "sel_id").equals(s(sh, "sel_id")) && s(g, "g_name").contains(q)).isEmpty());
            // Team mode (the team member search sends no type): the searcher's team (everyone below its shop in
            // any of its brands), by name, phone or WeChat id.
            if (!r.has("type")) {
                String mine = s(r.db.find("shops", "uid", s(r.me(), "uid")), "sel_id");
                List<String> team = new ArrayList<>();
                for (JsonObject b : r.db.all("team", "sel_id", mine)) for (JsonObject m : Social.downline(r, mine, s(b, "bra_id"))) team.add(s(m, "sel_id"));
                hits = r.db.where("shops", sh -> team.contains(s(sh, "sel_id"))
                        && !q.isEmpty() && (s(sh, "sel_name").contains(q) || s(sh, "sel_shopname").contains(q) || q.equals(s(sh, "sel_mobile")) || q.equals(s(sh, "weixin"))));
            }
            JsonArray a = new JsonArray();
            for (JsonObject sh : r.slice(shopsNear(r, hits))) a.add(shopBrief(r, sh));
            return ok(a);
        });
        s.app("newGoodDetail", r -> ok(detail(r, resolve(r))));
        s.on("api/goods/getinfo", r -> ok(detail(r, resolve(r))));
        s.app("pergoodWebRequestUrl", r -> ok(detail(r, resolve(r))));
        s.on("api/goods/get_goods_list", r -> {
            List<JsonObject> offers = r.db.all("goods", "g_id", r.q("g_id"));
            need(!offers.isEmpty(), "商品不存在");
            JsonArray shops = new JsonArray();
            for (JsonObject sh : shopsNear(r, r.db.where("shops", x -> offers.stream().anyMatch(g -> s(g, "sel_id").equals(s(x, "sel_id")))))) {
                JsonObject b = shopBrief(r, sh);
                b.addProperty("juli", String.format(java.util.Locale.ROOT, "%.2f", km(r, sh)));
                JsonArray gi = new JsonArray();
                for (JsonObject g : offers) if (s(g, "sel_id").equals(s(sh, "sel_id"))) gi.add(brief(r, g));
                b.add("goods_info", gi);
                shops.add(b);
            }
            JsonObject g = offers.get(0);
            JsonObject sh0 = r.db.find("shops", "sel_id", s(g, "sel_id"));
            return ok(Http.j(java.util.Collections.singletonList(o("g_id", s(g, "g_id"), "bra_id", s(sh0, "bra_id"), "g_name", s(g, "g_name"),
                    "edition_img", img1(r, g), "shop", shops))));
        });
        s.on("api/goods/getlist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : r.slice(r.db.all("goods", "sel_id", r.q("sel_id")))) a.add(brief(r, g));
            return ok(a);
        });
        s.app("getselIdInfo", r -> {
            JsonObject sh = r.db.find("shops", "sel_id", r.q("sel_id"));
            need(sh != null, "店铺不存在");
            sh.addProperty("page_view", String.valueOf(Http.n(sh, "page_view") + 1));
            JsonObject b = shopBrief(r, sh);
            return ok(o("bra_url", s(b, "bra_url"), "shop_url", r.web("shop"), "sel_name", s(sh, "sel_shopname"), "sel_shopDesc", s(sh, "sel_shopDesc"),
                    "share_shop_url", s(b, "share_shop_url"), "share_shop_logo", s(b, "share_shop_logo")));
        });
        s.app("SHOP_INFO", r -> {
            JsonObject u = r.db.find("users", "mobile", r.q("mobile"));
            JsonObject sh = u == null ? null : r.db.find("shops", "uid", s(u, "uid"));
            need(sh != null, "该用户没有店铺");
            JsonObject env = ok(o("is_collect", follows(r, s(sh, "sel_id")) ? "1" : "2", "sel_id", s(sh, "sel_id"), "name", s(sh, "sel_shopname"),
                    "portrait", r.img(s(sh, "sel_shopLogo")), "num", String.valueOf(r.db.all("goods", "sel_id", s(sh, "sel_id")).size())));
            env.addProperty("url", r.web("shop", "sel_id", s(sh, "sel_id")));
            return env;
        });
        s.on("api/local/getlocallbs", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject sh : r.slice(shopsNear(r, r.db.where("shops", x -> "2".equals(s(x, "is_flag")))))) {
                JsonObject b = shopBrief(r, sh);
                b.addProperty("distance", String.format(java.util.Locale.ROOT, "%.2f", km(r, sh))); // the nearby screens add "km"
                a.add(b);
            }
            JsonObject env = ok(a);
            if (r.has("province")) env.addProperty("count", a.size()); // the older home sends province and city and reads count as the number of shops
            else env.add("count", o("festival", "0", "christmas", "0"));
            return env;
        });
        s.app("radarSearch", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject sh : r.slice(shopsNear(r, r.db.table("shops")))) {
                JsonObject u = r.db.find("users", "uid", s(sh, "uid")), b = shopBrief(r, sh);
                b.addProperty("headportraits", r.img(s(u, "headportraits")));
                a.add(b);
            }
            return ok(a);
        });
        s.app("resetshoplocation", r -> {
            JsonObject sh = r.db.find("shops", "sel_id", r.q("sel_id"));
            need(sh != null, "店铺不存在");
            need(r.hasPosition(), "位置无效");
            sh.addProperty("lat", r.q("lat"));
            sh.addProperty("lng", r.q("lng"));
            Places near = Places.nearest(new LatLng(r.lat(), r.lng()), 3000); // the address follows, as the map's reverse geocoding names it
            if (near != null) {
                String street = near.district + near.name; // a place the location settings give may name its province and city first
                for (String p : new String[] {s(sh, "province"), near.city}) if (street.startsWith(p)) street = street.substring(p.length());
                sh.addProperty("city", near.city);
                sh.addProperty("address", street);
            }
            return ok(null, "店铺位置已更新");
        });
        s.app("sendlocationUrl", r -> {
            JsonObject u = r.user();
            if (u != null && r.hasPosition()) {
                u.addProperty("lat", r.q("lat"));
                u.addProperty("lng", r.q("lng"));
            }
            return ok(null);
        });
        s.app("getMainBuy", r -> {
            JsonArray banner = new JsonArray(), content = new JsonArray();
            for (JsonObject a : r.db.table("activities"))
                banner.add(o("content", r.img(s(a, "img")), "img", r.img(s(a, "img")), "module", s(a, "module"), "url", r.web("activity", "id", s(a, "id")),
                        "share_content_type", "activity", "shareurl", r.web("activity", "id", s(a, "id")), "introduce", s(a, "info"), "board_id", s(a, "id"),
                        "info", s(a, "info"), "is_share", "1", "indexurl", r.web("activity", "id", s(a, "id")), "g_id", ""));
            JsonArray today = new JsonArray(), models = new JsonArray();
            for (JsonObject g : r.db.table("goods")) {
                JsonObject b = brief(r, g);
                b.addProperty("goods_name", s(g, "g_name"));
                b.addProperty("img", img1(r, g));
                b.addProperty("img_url", img1(r, g));
                b.addProperty("price", s(g, "market_retail"));
                b.addProperty("promo_price", s(g, "member_retail"));
                b.addProperty("member_retail", s(g, "member_retail"));
                b.addProperty("link_url", r.web("goods", "sg_id", s(g, "sg_id")));
                b.addProperty("url", r.web("goods", "sg_id", s(g, "sg_id")));
                today.add(b);
            }
            for (JsonObject c : r.db.table("categories")) {
                JsonArray cl = new JsonArray();
                for (JsonElement e : today) if (s(r.db.find("goods", "sg_id", s(e.getAsJsonObject(), "sg_id")), "cat_id").equals(s(c, "cat_id"))) cl.add(e);
                models.add(o("name", s(c, "name"), "img", r.img(s(c, "img")), "classify_data", cl));
            }
            JsonArray find = new JsonArray();
            for (JsonObject a : r.db.table("activities")) {
                JsonArray sub = new JsonArray();
                for (JsonElement id : arr(a, "goods")) {
                    JsonObject g = goods(r, id.getAsString()), b = brief(r, g);
                    b.addProperty("e_num", s(g, "g_name"));
                    b.addProperty("member_retail", s(g, "member_retail"));
                    sub.add(b);
                }
                find.add(o("url", r.web("activity", "id", s(a, "id")), "img", r.img(s(a, "img")), "name", s(a, "title"), "subject_data", sub));
            }
            content.add(o("module_name", "newest", "today_data", today));
            content.add(o("module_name", "zhuanti", "find_data", find));
            content.add(o("module_name", "model", "model_data", models));
            return ok(o("banner", banner, "content", content));
        });
    }

    private static void follows(StandInServer s) {
        s.on("api/collecd/setlist", r -> {
            JsonObject g = goods(r, r.q("sg_id")), old = favourite(r, g);
            String uid = r.uid();
            need(old == null, "你已收藏该商品");
            return ok(s(r.db.add("favourites", "collecd_id", o("uid", uid, "sel_id", s(g, "sel_id"), "sg_id", s(g, "sg_id"), "add_time", Http.now())), "collecd_id"), "收藏成功");
        });
        s.on("api/collecd/del", r -> {
            String uid = r.uid();
            JsonArray ids = Http.jsonArray(r.q("collecd_id"));
            need(r.db.remove("favourites", x -> s(x, "uid").equals(uid) && Http.strings(ids).contains(s(x, "collecd_id"))), "收藏不存在");
            return ok(null, "已取消收藏");
        });
        s.on("api/collecd/getlist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : r.slice(r.db.all("favourites", "uid", r.uid()))) {
                JsonObject g = r.db.find("goods", "sg_id", s(f, "sg_id")), sh = r.db.find("shops", "sel_id", s(f, "sel_id"));
                if (g == null) continue;
                a.add(o("uid", s(f, "uid"), "sg_id", s(f, "sg_id"), "sel_id", s(f, "sel_id"), "lat", s(sh, "lat"), "lng", s(sh, "lng"),
                        "add_time", s(f, "add_time"), "coll_id", s(f, "collecd_id"), "collecd_id", s(f, "collecd_id"), "goods_info", brief(r, g)));
            }
            return ok(a);
        });
        s.on("api/interest/get_interest", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject f : r.slice(r.db.all("follows", "uid", r.uid()))) {
                JsonObject sh = r.db.find("shops", "sel_id", s(f, "sel_id"));
                if (sh != null) a.add(shopBrief(r, sh));
            }
            return ok(a);
        });
        s.on("api/interest/change_interest", r -> follow(r, false));
        s.app("CHANGEINTERESTSELLERMAIN", r -> follow(r, "1".equals(r.q("status")))); // status: 1 follow, 2 unfollow (the state asked for)
    }

    /** Follows (or unfollows) shop sel_id. */
    private static JsonObject follow(Req r, boolean on) {
        String uid = r.uid(), sel = r.q("sel_id");
        need(r.db.find("shops", "sel_id", sel) != null, "店铺不存在");
        r.db.remove("follows", x -> s(x, "uid").equals(uid) && s(x, "sel_id").equals(sel));
        if (on) r.db.table("follows").add(o("uid", uid, "sel_id", sel, "add_time", Http.now()));
        return ok(o("app_interest", on ? "1" : "2"), on ? "关注成功" : "已取消关注");
    }

    private static List<JsonObject> paid(Req r, String selId) {
        return r.db.where("orders", x -> s(x, "sel_id").equals(selId) && Http.n(x, "status") >= 2 && Http.n(x, "status") <= 4);
    }

    private static void settings(StandInServer s) {
        s.app("Newjikedian", r -> {
            JsonObject sh = r.shop(), u = r.me();
            String id = s(sh, "sel_id");
            JsonArray agents = new JsonArray();
            for (JsonObject t : r.db.all("team", "sel_id", id)) agents.add(o("bra_id", s(t, "bra_id"), "rank_id", s(t, "rank_id"), "status", s(t, "active")));
            int customers = (int) r.db.all("orders", "sel_id", id).stream().map(x -> s(x, "uid")).distinct().count();
            return ok(o("sel_id", id, "sel_shopname", s(sh, "sel_shopname"), "money", s(sh, "money"), "order_num",
                    String.valueOf(r.db.where("orders", x -> s(x, "sel_id").equals(id) && "2".equals(s(x, "status"))).size()),
                    "agent", s(u, "is_agent"), "custom", String.valueOf(customers), "custom_url", r.web("customers", "sel_id", id),
                    "statistics", String.valueOf(paid(r, id).size()), "statistics_url", r.web("statistics", "sel_id", id),
                    "portrait", r.img(s(u, "headportraits")), "jikequan", r.db.all("posts", "uid", s(u, "uid")).isEmpty() ? "1" : "2",
                    "jikequan_url", r.web("geek", "uid", s(u, "uid")), "help_url", r.base() + "/index.php?m=apphelps&a=index", "agent_info", agents,
                    "is_normal", "1", "is_shopName", "1".equals(s(sh, "shopname_set")) ? "1" : "2"));
        });
        s.on("api/shop/get_shop", r -> {
            JsonObject sh = r.shop();
            JsonArray w = new JsonArray();
            for (JsonObject x : r.db.all("wallets", "sel_id", s(sh, "sel_id"))) w.add(x);
            return ok(o("dist", o("lat", s(sh, "lat"), "lng", s(sh, "lng")), "sel_id", s(sh, "sel_id"), "sel_shopname", s(sh, "sel_shopname"),
                    "sel_shopName", s(sh, "sel_shopname"), "sel_shopDesc", s(sh, "sel_shopDesc"), "sel_mobile", s(sh, "sel_mobile"), "weixin", s(sh, "weixin"),
                    "is_flag", s(sh, "is_flag"), "lbs_res", s(sh, "lbs_res"), "sel_shopLogo", r.img(s(sh, "sel_shopLogo")), "wallet", w));
        });
        s.on("api/shop/update_shop", r -> {
            JsonObject sh = r.shop();
            int n = 0;
            for (String k : new String[]{"sel_shopname", "sel_shopDesc", "sel_mobile", "weixin", "sel_shopLogo", "is_flag"})
                if (r.has(k)) {
                    need(!k.equals("sel_shopname") || !r.q(k).isEmpty(), "店铺名称不能为空");
                    need(!k.equals("is_flag") || r.q(k).matches("[12]"), "参数错误");
                    sh.addProperty(k, r.q(k));
                    n++;
                }
            need(n > 0, "没有要修改的内容");
            return ok(null, "修改成功");
        });
        s.on("api/seller/get_shops_info", r -> {
            JsonObject sh = r.shop(), b = shopBrief(r, sh);
            return ok(o("sel_shopname", s(sh, "sel_shopname"), "sel_shopQcode", r.web("qrcode", "sel_id", s(sh, "sel_id")), "sel_shopDesc", s(sh, "sel_shopDesc"),
                    "sel_shopLogo", r.img(s(sh, "sel_shopLogo")), "uid", s(sh, "uid"), "share_content_type", "shop", "shareurl", s(b, "shop_url"),
                    "bra_info", b.get("bra_info")));
        });
        s.app("financial_details", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : arr(r.db.settings, "financial_details"))
                a.add(o("detail_name", e.getAsJsonArray().get(0), "type", e.getAsJsonArray().get(1)));
            return ok(a);
        });
        StandInServer.Route templates = r -> {
            JsonObject sh = r.shop();
            String type = r.q("type").isEmpty() ? "1" : r.q("type");
            JsonArray a = new JsonArray();
            for (JsonObject t : r.db.all("templates", "type", type))
                a.add(o("template", s(t, "template"), "name", s(t, "name"), "thumb_pic", r.img(s(t, "thumb_pic")), "tem_pic", "1".equals(type)
                        ? r.img(s(t, "tem_pic")) : r.web("qrcode", "sel_id", s(sh, "sel_id"), "template", s(t, "template")), "using", s(t, "template").equals(s(sh, "1".equals(type) ? "template_home" : "template_qr")) ? "1" : "2",
                        "view_url", r.web("decorate_see", "sel_id", s(sh, "sel_id"), "type", type, "template", s(t, "template")), "share_content_type", "shop"));
            return ok(o("template_list", a));
        };
        s.app("templateList", templates);
        s.app("twocodeList", templates);
        s.app("template", r -> {
            JsonObject sh = r.shop();
            String type = r.q("type");
            need(type.matches("[12]") && !r.db.where("templates", t -> s(t, "type").equals(type) && s(t, "template").equals(r.q("template"))).isEmpty(), "模板不存在");
            sh.addProperty("1".equals(type) ? "template_home" : "template_qr", r.q("template"));
            r.db.table("recent").add(0, o("sel_id", s(sh, "sel_id"), "type", type, "template", r.q("template"), "add_time", Http.now()));
            return ok(null, "设置成功");
        });
        s.app("recordList", r -> {
            JsonObject sh = r.shop();
            JsonArray a = new JsonArray();
            for (JsonObject x : r.db.all("recent", "sel_id", s(sh, "sel_id"))) {
                JsonObject t = r.db.where("templates", y -> s(y, "type").equals(s(x, "type")) && s(y, "template").equals(s(x, "template"))).get(0);
                a.add(o("template", s(t, "template"), "type", s(t, "type"), "name", s(t, "name"), "tem_pic", r.img(s(t, "tem_pic")),
                        "thumb_pic", r.img(s(t, "thumb_pic")), "add_time", s(x, "add_time"),
                        "view_url", r.web("decorate_see", "sel_id", s(sh, "sel_id"), "type", s(t, "type"), "template", s(t, "template"))));
            }
            return ok(a);
        });
        s.app("shopNoticerep", r -> ok(o("notice", s(r.shop(), "notice"), "notice_list", arr(r.db.settings, "notice_list"))));
        s.app("shopNotice", r -> {
            r.shop().addProperty("notice", r.q("notice"));
            return ok(null, "公告已保存");
        });
        s.app("shopInfo", r -> {
            JsonObject sh = r.shop();
            return ok(o("address", s(sh, "province") + s(sh, "city") + s(sh, "address"), "sel_shopname", s(sh, "sel_shopname")));
        });
        s.app("save_shop_info", r -> {
            JsonObject sh = r.shop();
            sh.addProperty("sel_shopname", r.need("shopname", "请填写店铺名称"));
            sh.addProperty("shopname_set", "1");
            return ok(null, "保存成功");
        });
    }

    private static void goodsEditing(StandInServer s) {
        s.app("addGoods", r -> {
            JsonObject sh = r.shop();
            r.need("g_name", "请填写商品名称");
            need(Http.num(r.q("yd_mprice")) > 0, "请填写价格");
            int gid = 0;
            for (JsonObject g : r.db.table("goods")) gid = Math.max(gid, Http.n(g, "g_id"));
            JsonObject g = r.db.add("goods", "sg_id", o("g_id", String.valueOf(gid + 1), "sel_id", s(sh, "sel_id"), "cat_id", "", "intro", r.q("intro"), "images", Http.jsonArray(r.q("edition_img")),
                    "description", Http.jsonArray(r.q("description")), "add_time", Http.now(), "specs", new JsonArray()));
            edit(r, g);
            return ok(o("sg_id", s(g, "sg_id"), "g_id", s(g, "g_id")), "商品已添加");
        });
        s.app("editGoods", r -> {
            JsonObject g = goods(r, r.q("sg_id")), y = spec(g, "");
            List<String> names = new ArrayList<>(), main = new ArrayList<>(), det = new ArrayList<>();
            for (JsonElement e : arr(g, "specs")) names.add(s(e.getAsJsonObject(), "yd_name"));
            for (JsonElement e : arr(g, "images")) main.add(r.img(e.getAsString()));
            for (JsonElement e : arr(g, "description")) det.add(r.img(e.getAsString()));
            return ok(o("g_name", s(g, "g_name"), "yd_mprice", s(y, "yd_mprice"), "yd_stock", s(y, "yd_stock"), "intro", s(g, "intro"),
                    "descript", det, "yd_names", names, "edition_img", main, "description", String.join(",", det)));
        });
        s.app("upGoods", r -> {
            JsonObject g = goods(r, r.q("sg_id"));
            JsonObject u = r.user();
            need(u == null || s(r.db.find("shops", "sel_id", s(g, "sel_id")), "uid").equals(s(u, "uid")), "不是您的商品");
            for (String[] k : new String[][]{{"edition_img", "images"}, {"goods_img", "description"}}) {
                JsonArray a = arr(g, k[1]);
                for (int i = 1; i <= 5; i++) {
                    String v = r.q(k[0] + i);
                    if (v.isEmpty()) continue;
                    while (a.size() < i) a.add("");
                    a.set(i - 1, new com.google.gson.JsonPrimitive(v));
                }
                a.remove(new com.google.gson.JsonPrimitive(""));
                g.add(k[1], a);
            }
            edit(r, g);
            return ok(null, "商品已保存");
        });
    }

    /** Name, intro, prices and specs (one per name in the yd_name array, all with the sent price and stock). */
    private static void edit(Req r, JsonObject g) {
        if (r.has("g_name")) g.addProperty("g_name", r.q("g_name"));
        if (r.has("intro")) g.addProperty("intro", r.q("intro"));
        for (String k : new String[]{"market_retail", "member_retail"}) if (r.has("yd_mprice")) g.addProperty(k, Http.money(Http.num(r.q("yd_mprice"))));
        List<String> names = Http.strings(Http.jsonArray(r.q("yd_name")));
        JsonArray old = arr(g, "specs"), specs = new JsonArray();
        if (names.isEmpty()) for (JsonElement e : old) names.add(s(e.getAsJsonObject(), "yd_name"));
        if (names.isEmpty()) names.add("默认");
        int yd = 0;
        for (JsonObject x : r.db.table("goods")) for (JsonElement e : arr(x, "specs")) yd = Math.max(yd, Http.n(e.getAsJsonObject(), "yd_id"));
        for (int i = 0; i < names.size(); i++) {
            JsonObject y = i < old.size() ? old.get(i).getAsJsonObject() : o("yd_id", String.valueOf(++yd), "yd_unit", "件", "yd_sales", "0");
            y.addProperty("yd_name", names.get(i));
            if (r.has("yd_mprice")) y.addProperty("yd_mprice", Http.money(Http.num(r.q("yd_mprice"))));
            if (r.has("yd_stock")) y.addProperty("yd_stock", String.valueOf((int) Http.num(r.q("yd_stock"))));
            specs.add(y);
        }
        g.add("specs", specs);
    }

    private static void wallet(StandInServer s) {
        s.on("api/seller/wallet", r -> {
            JsonObject sh = r.shop();
            double out = 0;
            for (JsonObject w : r.db.all("withdrawals", "sel_id", s(sh, "sel_id"))) out += Http.d(w, "money");
            JsonArray rec = new JsonArray();
            for (JsonObject x : paid(r, s(sh, "sel_id")))
                rec.add(o("order_number", s(x, "order_number"), "pay_time", s(x, "pay_time"), "total_ecosts", s(x, "total_ecosts"), "order_info", arr(x, "items")));
            return ok(o("sel_money", s(sh, "money"), "sel_frostmoney", s(sh, "frostmoney"), "withdrawals", Http.money(Http.d(sh, "money")),
                    "sel_totalmoney", Http.money(Http.d(sh, "money") + Http.d(sh, "frostmoney")), "already", Http.money(out),
                    "advance_url", r.web("advance", "sel_id", s(sh, "sel_id")), "payment_total", "0.00", "prepaid_recharge", "0.00",
                    "payment_detail", r.web("statement", "sel_id", s(sh, "sel_id")), "payment_total_url", r.web("statement", "sel_id", s(sh, "sel_id")),
                    "is_advance", "0", "sell_record", rec));
        });
        s.on("api/seller/bind", r -> {
            JsonObject sh = r.shop();
            need(r.q("type").matches("[12]"), "请选择账户类型");
            r.need("account", "请填写账号");
            r.need("name", "请填写姓名");
            boolean first = r.db.all("wallets", "sel_id", s(sh, "sel_id")).isEmpty();
            JsonObject w = r.db.add("wallets", "wall_id", o("sel_id", s(sh, "sel_id"), "type", r.q("type"), "account", r.q("account"), "name", r.q("name"),
                    "accountbank", r.q("accountbank"), "oper_brank", r.q("oper_brank"), "acquiesce", first ? "1" : "0", "add_time", Http.now()));
            return ok(w, "绑定成功");
        });
        StandInServer.Route setPwd = r -> {
            JsonObject sh = r.shop();
            String pw = r.need("passwd", "请输入密码");
            need(pw.length() >= 6, "密码至少6位");
            if ("6".equals(r.q("is_sms"))) {
                String m = s(r.me(), "mobile");
                need(r.q("smscode").equals(r.db.smsCodes.get(m)), "验证码错误");
            } else need(s(sh, "wallet_pwd").isEmpty(), "请先验证手机号");
            sh.addProperty("wallet_pwd", pw);
            return ok(null, "密码设置成功");
        };
        s.on("api/seller/checkpwd", setPwd);
        s.on("api/seller/setpwd", setPwd);
        s.on("api/seller/getcardinfo", r -> ok(Http.j(r.db.all("wallets", "sel_id", s(r.shop(), "sel_id")))));
        s.on("api/seller/update", r -> {
            JsonObject w = wallet(r);
            if (r.has("account")) w.addProperty("account", r.q("account"));
            if (r.has("name")) w.addProperty("name", r.q("name"));
            return ok(w, "修改成功");
        });
        s.app("sellermoney_fee", r -> {
            double m = Http.num(r.q("money")), fee = Math.max(m > 0 ? 1 : 0, m * Http.num(r.db.setting("withdraw_fee_rate")));
            return ok(o("money_fee", Http.money(fee), "wallet_money", Http.money(Math.max(0, m - fee)),
                    "wallet_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L))));
        });
        s.on("api/seller/withdraw", r -> {
            JsonObject sh = r.shop(), w = wallet(r);
            double m = Http.num(r.q("money"));
            need(m > 0, "请输入提现金额");
            need(m <= Http.d(sh, "money"), "可提现余额不足");
            if (r.has("passwd")) need(r.q("passwd").equals(s(sh, "wallet_pwd")), "提现密码错误");
            sh.addProperty("money", Http.money(Http.d(sh, "money") - m));
            JsonObject rec = r.db.add("withdrawals", "rec_id", o("sel_id", s(sh, "sel_id"), "wall_id", s(w, "wall_id"), "money", Http.money(m),
                    "account", s(w, "account"), "type", s(w, "type"), "name", s(w, "name"), "oper_brank", s(w, "oper_brank"), "status", "1",
                    "add_time", Http.now(), "showtime", Http.today(), "rec_number", "TX" + System.currentTimeMillis()));
            return ok(rec, "提现申请已提交");
        });
        s.on("api/seller/getpayrecord", r -> {
            List<JsonObject> l = new ArrayList<>(r.db.all("withdrawals", "sel_id", s(r.shop(), "sel_id")));
            java.util.Collections.reverse(l);
            return ok(Http.j(r.slice(l)));
        });
        s.on("api/seller/getgdsrec", r -> {
            JsonArray a = new JsonArray();
            String uid = s(r.shop(), "uid");
            for (JsonObject x : r.slice(r.db.where("orders", x -> s(x, "uid").equals(uid) && Http.n(x, "status") >= 2 && Http.n(x, "status") <= 4))) {
                JsonArray items = new JsonArray();
                for (JsonElement e : arr(x, "items")) {
                    JsonObject i = e.getAsJsonObject();
                    items.add(o("g_id", s(i, "g_id"), "inventory_coding", s(i, "yd_id"), "price", s(i, "yd_mprice"), "crate", s(i, "crate"), "g_name", s(i, "g_name")));
                }
                a.add(o("add_time", s(x, "add_time"), "showtime", s(x, "add_time").split(" ")[0], "total_costs", s(x, "total_costs"),
                        "order_number", s(x, "order_number"), "order_info", items));
            }
            return ok(a);
        });
        s.on("api/seller/getexpense", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : r.slice(paid(r, s(r.shop(), "sel_id"))))
                a.add(o("order_number", s(x, "order_number"), "pay_time", s(x, "pay_time"), "total_ecosts", s(x, "total_ecosts"), "order_type", s(x, "order_type"),
                        "is_active", s(x, "is_active"), "showtime", s(x, "pay_time").split(" ")[0], "order_info", Orders.items(r, x)));
            return ok(a);
        });
    }

    private static JsonObject wallet(Req r) {
        JsonObject w = r.db.find("wallets", "wall_id", r.q("wall_id"));
        need(w != null && s(w, "sel_id").equals(s(r.shop(), "sel_id")), "账户不存在");
        return w;
    }

    private static void coupons(StandInServer s) {
        s.app("send_coupons", r -> {
            JsonObject sh = r.shop();
            double money = Http.num(r.q("money"));
            int n = (int) Http.num(r.q("number"));
            need(money > 0 && n > 0 && n <= 1000, "请填写金额和数量");
            need(r.q("endtime").matches("\\d{4}-\\d{2}-\\d{2}") && r.q("endtime").compareTo(Http.today()) >= 0, "请选择有效期");
            for (int i = 0; i < n; i++) {
                JsonObject c = r.db.add("coupons", "cu_id", o("sel_id", s(sh, "sel_id"), "uid", "", "type", "1", "money", Http.money(money),
                        "limit", r.q("limit").isEmpty() ? "0" : r.q("limit"), "endtime", r.q("endtime"), "status", "1"));
                c.addProperty("code", "CP" + String.format("%04d", Http.n(c, "cu_id")));
            }
            return ok(null, "已发放" + n + "张优惠券");
        });
        s.app("GEEK_CAPTURE", r -> {
            JsonObject sh = r.shop(), c = r.db.find("coupons", "code", r.q("code"));
            need(c != null && s(c, "sel_id").equals(s(sh, "sel_id")), "无效的券码");
            need(!s(c, "uid").isEmpty(), "该券还未被领取");
            need("1".equals(s(c, "status")), "该券已使用");
            need(s(c, "endtime").compareTo(Http.today()) >= 0, "该券已过期");
            c.addProperty("status", "2");
            return ok(c, "核销成功：优惠" + s(c, "money") + "元");
        });
    }
}
