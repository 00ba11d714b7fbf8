/* Part of the stand-in for the app's own backend (not available here): cart, orders, payment state, shipping, complaints. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.Http.arr;
import static standin.server.Http.need;
import static standin.server.Http.o;
import static standin.server.Http.ok;
import static standin.server.Http.s;

final class Orders {
    private Orders() {
    }

    static void register(StandInServer s) {
        cart(s);
        orders(s);
        shipping(s);
        complaints(s);
        payments(s);
    }

    /** Cart or order line for goods g, spec y, quantity n. */
    static JsonObject line(Req r, JsonObject g, JsonObject y, int n) {
        JsonObject sh = r.db.find("shops", "sel_id", s(g, "sel_id"));
        JsonArray im = arr(g, "images");
        return o("sg_id", s(g, "sg_id"), "g_id", s(g, "g_id"), "g_name", s(g, "g_name"), "yd_id", s(y, "yd_id"), "yd_name", s(y, "yd_name"),
                "yd_mprice", s(y, "yd_mprice"), "yd_unit", s(y, "yd_unit"), "crate", String.valueOf(n), "sel_id", s(g, "sel_id"), "bra_id", s(sh, "bra_id"),
                "edition_img1", im.size() == 0 ? "" : im.get(0).getAsString());
    }

    /** Order lines with absolute image URLs. */
    static JsonArray items(Req r, JsonObject order) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(order, "items")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("edition_img1", r.img(s(i, "edition_img1")));
            JsonObject g = r.db.find("goods", "sg_id", s(i, "sg_id"));
            i.addProperty("yd_stock", g == null ? "0" : s(Shop.spec(g, s(i, "yd_id")), "yd_stock"));
            a.add(i);
        }
        return a;
    }

    /** Lines grouped by shop: [{sel_id, sel_shopname, order_info[]}]. */
    static JsonArray byShop(Req r, List<JsonObject> lines) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject sh = r.db.find("shops", "sel_id", s(l, "sel_id"));
            JsonObject grp = m.computeIfAbsent(s(l, "sel_id"), k -> o("sel_id", k, "sel_shopname", s(sh, "sel_shopname"),
                    "sel_shopName", s(sh, "sel_shopname"), "order_info", new JsonArray()));
            l.addProperty("sel_shopname", s(sh, "sel_shopname"));
            l.addProperty("edition_img1", r.img(s(l, "edition_img1")));
            grp.getAsJsonArray("order_info").add(l);
        }
        return Http.j(new ArrayList<>(m.values())).getAsJsonArray();
    }

    private static void cart(StandInServer s) {
        s.on("api/shopcart/getlist", r -> {
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject c : r.db.all("cart", "uid", r.uid())) {
                JsonObject g = r.db.find("goods", "sg_id", s(c, "sg_id"));
                if (g == null) continue;
                JsonObject y = Shop.spec(g, s(c, "yd_id")), l = line(r, g, y, Http.n(c, "crate"));
                l.addProperty("cart_id", s(c, "cart_id"));
                l.addProperty("yd_stock", s(y, "yd_stock"));
                lines.add(l);
            }
            JsonArray all = byShop(r, lines), page = new JsonArray();
            List<JsonElement> l = new ArrayList<>();
            all.forEach(l::add);
            r.slice(l).forEach(page::add);
            return ok(page);
        });
        s.on("api/shopcart/setlist", r -> {
            String uid = r.uid();
            JsonObject g = Shop.goods(r, r.q("sg_id")), y = Shop.spec(g, r.q("yd_id"));
            int n = Math.max(1, (int) Http.num(r.q("crate")));
            List<JsonObject> old = r.db.where("cart", c -> s(c, "uid").equals(uid) && s(c, "sg_id").equals(s(g, "sg_id")) && s(c, "yd_id").equals(s(y, "yd_id")));
            int total = n + (old.isEmpty() ? 0 : Http.n(old.get(0), "crate"));
            need(total <= Http.n(y, "yd_stock"), "库存不足");
            if (old.isEmpty()) r.db.add("cart", "cart_id", o("uid", uid, "sel_id", s(g, "sel_id"), "sg_id", s(g, "sg_id"), "yd_id", s(y, "yd_id"),
                    "crate", String.valueOf(n), "add_time", Http.now()));
            else old.get(0).addProperty("crate", String.valueOf(total));
            return ok(o("cartnum", String.valueOf(r.db.all("cart", "uid", uid).size())), "已加入购物车");
        });
        s.on("api/shopcart/update", r -> {
            JsonObject c = cartRow(r, r.q("cart_id"));
            int n = (int) Http.num(r.q("crate"));
            need(n >= 1, "数量不能小于1");
            need(n <= Http.n(Shop.spec(Shop.goods(r, s(c, "sg_id")), s(c, "yd_id")), "yd_stock"), "库存不足");
            c.addProperty("crate", String.valueOf(n));
            return ok(null, "修改成功");
        });
        s.on("api/shopcart/del", r -> {
            String uid = r.uid();
            List<String> ids = Http.strings(Http.jsonArray(r.q("cart_id")));
            need(r.db.remove("cart", c -> s(c, "uid").equals(uid) && ids.contains(s(c, "cart_id"))), "商品不在购物车中");
            return ok(null, "删除成功");
        });
    }

    private static JsonObject cartRow(Req r, String id) {
        JsonObject c = r.db.find("cart", "cart_id", id);
        need(c != null && s(c, "uid").equals(r.uid()), "商品不在购物车中");
        return c;
    }

    /** Every line object (one with sg_id) anywhere in a goods_info JSON field. */
    private static void collect(JsonElement e, List<JsonObject> out) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collect(x, out);
        else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("sg_id")) out.add(o);
            else for (Map.Entry<String, JsonElement> x : o.entrySet()) if (!x.getValue().isJsonPrimitive()) collect(x.getValue(), out);
        }
    }

    static List<JsonObject> lines(Req r, String field) {
        List<JsonObject> raw = new ArrayList<>();
        try {
            collect(com.google.gson.JsonParser.parseString(r.q(field)), raw);
        } catch (RuntimeException e) {
            throw new Http.Fail("商品信息有误");
        }
        need(!raw.isEmpty(), "请选择商品");
        return raw;
    }

    private static JsonObject view(Req r, JsonObject x) {
        JsonObject sh = r.db.find("shops", "sel_id", s(x, "sel_id")), u = r.db.find("users", "uid", s(x, "uid"));
        JsonObject v = o("id", s(x, "id"), "order_number", s(x, "order_number"), "status", s(x, "status"), "add_time", s(x, "add_time"),
                "pay_time", s(x, "pay_time"), "confirm_time", s(x, "confirm_time"), "pay_type", s(x, "pay_type"), "goods_costs", s(x, "goods_costs"),
                "logic_costs", s(x, "logic_costs"), "total_costs", s(x, "total_costs"), "total_ecosts", s(x, "total_ecosts"), "cou_money", s(x, "cou_money"),
                "logic_name", s(x, "logic_name"), "logic_number", s(x, "logic_number"), "complian_status", s(x, "complian_status"),
                "complete_url", r.web("paid", "order_number", s(x, "order_number")), "sel_id", s(x, "sel_id"), "sel_shopName", s(sh, "sel_shopname"),
                "sel_shopname", s(sh, "sel_shopname"), "sel_name", s(sh, "sel_name"), "sel_mobile", s(sh, "sel_mobile"), "bra_id", s(sh, "bra_id"),
                "is_fahuo", "2".equals(s(x, "status")) ? "1" : "0", "uid", s(x, "uid"), "buyer_id", s(x, "uid"), "buyer_acount", s(u, "mobile"),
                "name", s(x, "consignee_username"), "consignee_username", s(x, "consignee_username"), "mobile", s(x, "shr_mobile"),
                "shr_mobile", s(x, "shr_mobile"), "address", s(x, "address"), "delivery_address", s(x, "address"), "addresid", s(x, "addresid"),
                "order_type", s(x, "order_type"), "is_active", s(x, "is_active"), "order_memo", s(x, "order_memo"), "refund", s(x, "refund"),
                "refund_status", s(x, "refund").isEmpty() ? "0" : "1", "order_info", items(r, x));
        return v;
    }

    /** The caller's order: as buyer, or as seller of it when {@code seller}. */
    private static JsonObject order(Req r, boolean seller) {
        JsonObject x = r.db.find("orders", "id", r.q("order_id").isEmpty() ? r.q("orderid") : r.q("order_id"));
        String uid = r.uid();
        boolean mine = x != null && (s(x, "uid").equals(uid) || seller && s(r.db.find("shops", "sel_id", s(x, "sel_id")), "uid").equals(uid));
        need(mine, "订单不存在");
        return x;
    }

    private static JsonObject create(Req r, String type) {
        JsonObject u = r.me();
        JsonObject a = r.db.find("addresses", "addresid", r.q("addresid"));
        need(a != null && s(a, "uid").equals(s(u, "uid")), "请选择收货地址");
        need(r.q("pay_type").matches("[12]"), "请选择支付方式");
        List<JsonObject> raw = lines(r, "goods_info");
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        List<String> cartIds = new ArrayList<>();
        for (JsonObject l : raw) {
            JsonObject g = Shop.goods(r, s(l, "sg_id")), y = Shop.spec(g, s(l, "yd_id"));
            int n = Math.max(1, Http.n(l, "crate"));
            need("2".equals(s(r.db.find("shops", "sel_id", s(g, "sel_id")), "is_flag")), "店铺已打烊");
            need(n <= Http.n(y, "yd_stock"), s(g, "g_name") + " 库存不足");
            groups.computeIfAbsent(s(g, "sel_id"), k -> new ArrayList<>()).add(line(r, g, y, n));
            if (!s(l, "cart_id").isEmpty()) cartIds.add(s(l, "cart_id"));
        }
        JsonObject cu = r.db.find("coupons", "cu_id", r.q("cu_id"));
        if (!r.q("cu_id").isEmpty())
            need(cu != null && s(cu, "uid").equals(s(u, "uid")) && "1".equals(s(cu, "status")) && s(cu, "endtime").compareTo(Http.today()) >= 0, "优惠券不可用");
        double total = 0;
        JsonArray orid = new JsonArray();
        String batch = "KY" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
            double goods = 0;
            for (JsonObject l : e.getValue()) {
                goods += Http.d(l, "yd_mprice") * Http.n(l, "crate");
                JsonObject y = Shop.spec(Shop.goods(r, s(l, "sg_id")), s(l, "yd_id"));
                y.addProperty("yd_stock", String.valueOf(Http.n(y, "yd_stock") - Http.n(l, "crate")));
            }
            double off = 0;
            if (cu != null && s(cu, "sel_id").equals(e.getKey()) && goods >= Http.d(cu, "limit") && "1".equals(s(cu, "status"))) {
                off = Math.min(goods, Http.d(cu, "money"));
                cu.addProperty("status", "2");
            }
            JsonObject x = r.db.add("orders", "id", o("uid", s(u, "uid"), "sel_id", e.getKey(), "status", "1", "add_time", Http.now(), "pay_time", "",
                    "pay_type", r.q("pay_type"), "addresid", s(a, "addresid"), "consignee_username", s(a, "consignee_username"), "shr_mobile", s(a, "shr_mobile"),
                    "address", s(Accounts.address(a), "address_str"), "goods_costs", Http.money(goods), "logic_costs", "0.00", "cou_money", Http.money(off),
                    "cu_id", off > 0 ? s(cu, "cu_id") : "", "total_costs", Http.money(goods), "total_ecosts", Http.money(goods - off), "logic_name", "",
                    "logic_number", "", "complian_status", "1", "order_memo", r.q("order_memo"), "order_type", type, "is_active", "2".equals(type) ? "1" : "0",
                    "items", e.getValue()));
            x.addProperty("order_number", batch + String.format("%04d", Http.n(x, "id")));
            if (goods - off <= 0) pay(r, x);
            Social.orderMessage(r, x, "您的订单" + s(x, "order_number") + "已提交");
            total += goods - off;
            orid.add(o("orderid", s(x, "id"), "order_number", s(x, "order_number"), "complete_url", r.web("paid", "order_number", s(x, "order_number"))));
        }
        r.db.remove("cart", c -> s(c, "uid").equals(s(u, "uid")) && cartIds.contains(s(c, "cart_id")));
        JsonObject d = o("orid", orid);
        d.addProperty("total", Math.round(total * 100) / 100.0);
        return ok(d, "下单成功");
    }

    /** Marks an order paid: the money waits (frozen) in the shop until the buyer confirms receipt. */
    static void pay(Req r, JsonObject x) {
        x.addProperty("status", "2");
        x.addProperty("pay_time", Http.now());
        JsonObject sh = r.db.find("shops", "sel_id", s(x, "sel_id"));
        sh.addProperty("frostmoney", Http.money(Http.d(sh, "frostmoney") + Http.d(x, "total_ecosts")));
        for (JsonElement e : arr(x, "items")) {
            JsonObject l = e.getAsJsonObject(), g = r.db.find("goods", "sg_id", s(l, "sg_id"));
            if (g == null) continue;
            JsonObject y = Shop.spec(g, s(l, "yd_id"));
            y.addProperty("yd_sales", String.valueOf(Http.n(y, "yd_sales") + Http.n(l, "crate")));
        }
    }

    private static void orders(StandInServer s) {
        s.app("TOORDER_GETCOUPONS", r -> {
            String uid = r.uid();
            List<String> shops = new ArrayList<>();
            Matcher m = Pattern.compile("sg_id[\"=:\\s]+\"?(\\d+)").matcher(r.q("goods"));
            while (m.find()) {
                JsonObject g = r.db.find("goods", "sg_id", m.group(1));
                if (g != null) shops.add(s(g, "sel_id"));
            }
            JsonArray a = new JsonArray();
            for (JsonObject c : r.db.where("coupons", c -> s(c, "uid").equals(uid) && "1".equals(s(c, "status"))
                    && s(c, "endtime").compareTo(Http.today()) >= 0 && (shops.isEmpty() || shops.contains(s(c, "sel_id")))))
                a.add(o("cu_id", s(c, "cu_id"), "type", s(c, "type"), "money", s(c, "money"), "limit", s(c, "limit"), "sel_id", s(c, "sel_id"), "endtime", s(c, "endtime")));
            return ok(o("coupon", a));
        });
        s.app("addOrder", r -> create(r, "1"));
        s.app("ACTIVITYADDORDER", r -> create(r, "2"));
        s.on("api/order/return_goods_info", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : lines(r, "goods_info")) {
                JsonObject g = Shop.goods(r, s(x, "sg_id")), y = Shop.spec(g, s(x, "yd_id")), li = line(r, g, y, Math.max(1, Http.n(x, "crate")));
                li.addProperty("yd_stock", s(y, "yd_stock"));
                l.add(li);
            }
            return ok(byShop(r, l));
        });
        s.on("api/order/getlist", r -> {
            boolean seller = "2".equals(r.q("type"));
            String key = seller ? "sel_id" : "uid", id = seller ? s(r.shop(), "sel_id") : r.uid(), st = r.q("status");
            List<JsonObject> l = r.db.where("orders", x -> s(x, key).equals(id) && (st.isEmpty() || "0".equals(st) || s(x, "status").equals(st)));
            l = new ArrayList<>(l);
            Collections.reverse(l);
            JsonArray a = new JsonArray();
            for (JsonObject x : r.slice(l)) a.add(view(r, x));
            return ok(a);
        });
        s.on("api/order/getinfo", r -> ok(view(r, order(r, true))));
        s.on("api/order/receipt", r -> {
            JsonObject x = order(r, false);
            need(Http.n(x, "status") == 2 || Http.n(x, "status") == 3, "订单当前不能确认收货");
            x.addProperty("status", "4");
            x.addProperty("confirm_time", Http.now());
            JsonObject sh = r.db.find("shops", "sel_id", s(x, "sel_id"));
            double m = Http.d(x, "total_ecosts");
            sh.addProperty("frostmoney", Http.money(Math.max(0, Http.d(sh, "frostmoney") - m)));
            sh.addProperty("money", Http.money(Http.d(sh, "money") + m));
            return ok(null, "已确认收货");
        });
        s.app("delOrder", r -> {
            JsonObject x = order(r, false);
            int st = Http.n(x, "status");
            need(st == 1 || st >= 4, "订单已支付，不能删除");
            if (st == 1) {
                for (JsonElement e : arr(x, "items")) {
                    JsonObject l = e.getAsJsonObject(), g = r.db.find("goods", "sg_id", s(l, "sg_id"));
                    if (g == null) continue;
                    JsonObject y = Shop.spec(g, s(l, "yd_id"));
                    y.addProperty("yd_stock", String.valueOf(Http.n(y, "yd_stock") + Http.n(l, "crate")));
                }
                JsonObject cu = r.db.find("coupons", "cu_id", s(x, "cu_id"));
                if (cu != null) cu.addProperty("status", "1");
            }
            r.db.table("orders").remove(x);
            return ok(null, "订单已删除");
        });
        s.app("checkorderUrl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String id : r.q("orderid").split(",")) {
                JsonObject x = r.db.find("orders", "id", id.trim());
                need(x != null, "订单不存在");
                need("1".equals(s(x, "status")), "订单已支付或已关闭");
                l.add(x);
            }
            return ok(o("total", Http.money(l.stream().mapToDouble(x -> Http.d(x, "total_ecosts")).sum())), "订单可以支付");
        });
        s.app("orderNum", r -> {
            String id = s(r.shop(), "sel_id");
            List<JsonObject> l = r.db.where("orders", x -> s(x, "sel_id").equals(id) && "2".equals(s(x, "status")));
            long agent = l.stream().filter(x -> "2".equals(s(x, "order_type"))).count();
            return ok(o("daili_order_num", String.valueOf(agent), "shop_order_num", String.valueOf(l.size() - agent)));
        });
        s.app("sellOrder", r -> {
            JsonObject sh = r.shop();
            String id = s(sh, "sel_id");
            List<String> downline = new ArrayList<>();
            for (JsonObject t : r.db.all("team", "leader", id)) downline.add(s(t, "sel_id"));
            JsonArray mine = brandOrders(r, Collections.singletonList(id)), child = downline.isEmpty() ? new JsonArray() : brandOrders(r, downline);
            return ok(o("my_hs", count(r, Collections.singletonList(id), "27"), "my_jx", count(r, Collections.singletonList(id), "33"),
                    "xj_hs", count(r, downline, "27"), "xj_jx", count(r, downline, "33"), "my_order", mine, "child_order", child,
                    "retail_order", mine.get(2)));
        });
    }

    private static String count(Req r, List<String> shops, String bra) {
        return String.valueOf(r.db.where("orders", x -> shops.contains(s(x, "sel_id")) && Http.n(x, "status") >= 2 && brand(x).equals(bra)).size());
    }

    static String brand(JsonObject x) {
        JsonArray it = arr(x, "items");
        return it.size() == 0 ? "" : s(it.get(0).getAsJsonObject(), "bra_id");
    }

    /** Entries for KANS (27), partner (33) and other goods: orders to ship and completed orders, each with a page. */
    private static JsonArray brandOrders(Req r, List<String> shops) {
        JsonArray a = new JsonArray();
        for (String bra : new String[]{"27", "33", ""}) {
            List<JsonObject> l = r.db.where("orders", x -> shops.contains(s(x, "sel_id")) && brand(x).equals(bra));
            boolean team = !bra.isEmpty() && !r.db.where("team", t -> shops.contains(s(t, "sel_id")) && s(t, "bra_id").equals(bra)).isEmpty();
            a.add(o("can_touch", bra.isEmpty() || team ? "1" : "0", "message", bra.isEmpty() || team ? "" : "您还未代理该品牌",
                    "stockupnumber", o("number", String.valueOf(l.stream().filter(x -> "2".equals(s(x, "status"))).count()),
                            "url", r.web("otherOrder", "bra_id", bra, "status", "2", "sel_id", String.join(",", shops))),
                    "replenishment_number", o("number", String.valueOf(l.stream().filter(x -> "4".equals(s(x, "status"))).count()),
                            "url", r.web("otherOrder", "bra_id", bra, "status", "4", "sel_id", String.join(",", shops)))));
        }
        return a;
    }

    private static void ship(Req r, String company, String number) {
        JsonObject x = order(r, true);
        need(s(r.db.find("shops", "sel_id", s(x, "sel_id")), "uid").equals(r.uid()), "订单不存在");
        need("2".equals(s(x, "status")), "订单当前不能发货");
        x.addProperty("status", "3");
        x.addProperty("logic_name", company);
        x.addProperty("logic_number", number);
        Social.orderMessage(r, x, "您的订单" + s(x, "order_number") + "已发货");
    }

    private static void shipping(StandInServer s) {
        s.app("logistics_company", r -> {
            JsonArray a = new JsonArray();
            int i = 0;
            for (JsonElement e : arr(r.db.settings, "logistics")) a.add(o("id", String.valueOf(++i), "name", e.getAsString()));
            return ok(a);
        });
        s.app("logistics_delivery", r -> {
            List<String> names = Http.strings(arr(r.db.settings, "logistics"));
            int i = (int) Http.num(r.q("id"));
            need(i >= 1 && i <= names.size(), "请选择快递公司");
            ship(r, names.get(i - 1), r.need("logic_number", "请填写快递单号"));
            return ok(null, "已发货");
        });
        s.on("api/order/delivergoods", r -> {
            ship(r, r.need("logic_name", "请填写快递公司"), r.need("logic_number", "请填写快递单号"));
            return ok(null, "已发货");
        });
        s.app("seller_info_logistics", r -> {
            JsonObject sh = r.db.find("shops", "sel_id", s(order(r, true), "sel_id"));
            return ok(o("sel_name", s(sh, "sel_name"), "sel_mobile", s(sh, "sel_mobile")));
        });
        s.app("self_distribution", r -> {
            ship(r, "商家自配送", "");
            return ok(null, "已确认自配送");
        });
    }

    private static void complaints(StandInServer s) {
        s.on("api/safe/getlist", r -> {
            boolean seller = "2".equals(r.q("type"));
            String id = seller ? s(r.shop(), "sel_id") : r.uid();
            List<JsonObject> l = new ArrayList<>(r.db.all("complaints", seller ? "sel_id" : "uid", id));
            Collections.reverse(l);
            JsonArray a = new JsonArray();
            for (JsonObject c : r.slice(l)) {
                JsonObject u = r.db.find("users", "uid", s(c, "uid"));
                JsonArray msgs = new JsonArray();
                for (JsonElement e : arr(c, "message")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    for (int i = 1; i <= 3; i++) m.addProperty("images" + i, s(m, "images" + i).replaceFirst("^/?(uploads/)?", ""));
                    msgs.add(m);
                }
                a.add(o("com_id", s(c, "com_id"), "order_number", s(c, "order_number"), "com_number", s(c, "com_number"), "add_time", s(c, "add_time"),
                        "results", s(c, "results"), "nickrname", s(u, "nickrname"), "mobile", s(u, "mobile"), "refund", s(c, "refund"), "message", msgs));
            }
            JsonObject env = ok(o("url", r.base() + "/uploads/", "complian", a));
            env.addProperty("count", a.size());
            return env;
        });
        s.on("api/safe/add", r -> {
            JsonObject u = r.me(), x = r.db.find("orders", "order_number", r.q("order_number"));
            need(x != null && s(x, "uid").equals(s(u, "uid")), "订单不存在");
            need(Http.n(x, "status") >= 2, "未支付的订单不能维权");
            need("1".equals(s(x, "complian_status")), "该订单已在维权中");
            r.need("content", "请填写维权内容");
            JsonObject msg = o("type", "1", "add_time", Http.now(), "content", r.q("content"),
                    "images1", r.q("images1"), "images2", r.q("images2"), "images3", r.q("images3"));
            JsonObject c = r.db.add("complaints", "com_id", o("uid", s(u, "uid"), "sel_id", s(x, "sel_id"), "order_number", s(x, "order_number"),
                    "add_time", Http.now(), "results", "1", "refund", s(x, "total_ecosts"), "message", Http.j(Collections.singletonList(msg))));
            c.addProperty("com_number", "WQ" + s(x, "order_number").replaceAll("\\D", "") + s(c, "com_id"));
            x.addProperty("complian_status", "2");
            return ok(o("com_id", s(c, "com_id")), "提交成功");
        });
        s.on("api/safe/edit", r -> {
            JsonObject sh = r.shop(), c = r.db.find("complaints", "com_id", r.q("com_id"));
            need(c != null && s(c, "sel_id").equals(s(sh, "sel_id")), "维权记录不存在");
            String op = r.q("sel_operastatus");
            need(op.matches("[23]"), "请选择处理结果");
            arr(c, "message").add(o("type", "2", "add_time", Http.now(), "content", r.q("content"), "images1", "", "images2", "", "images3", ""));
            c.addProperty("results", "2".equals(op) ? "3" : "2");
            JsonObject x = r.db.find("orders", "order_number", s(c, "order_number"));
            if ("2".equals(op) && x != null && Http.n(x, "status") < 5) {
                double m = Http.d(x, "total_ecosts");
                if (Http.n(x, "status") == 4) sh.addProperty("money", Http.money(Http.d(sh, "money") - m));
                else sh.addProperty("frostmoney", Http.money(Math.max(0, Http.d(sh, "frostmoney") - m)));
                x.addProperty("status", "5");
                x.addProperty("refund", Http.money(m));
            }
            if (x != null) x.addProperty("complian_status", "5");
            return ok(null, "处理成功");
        });
    }

    /** WeChat Pay's unified order (the app posts it here, as XML): keeps a prepay order for the trade and answers its id. */
    private static void payments(StandInServer s) {
        s.on("api/pay/unifiedorder", r -> {
            Map<String, String> x = new LinkedHashMap<>();
            Matcher m = Pattern.compile("<(\\w+)><!\\[CDATA\\[(.*?)]]></\\1>").matcher(r.q("xml"));
            while (m.find()) x.put(m.group(1), m.group(2));
            String no = x.getOrDefault("out_trade_no", ""), fee = x.getOrDefault("total_fee", "");
            // Only out_trade_no and a positive whole total_fee are checked here, and the sign is
            // never verified; WeChat Pay's unified order also requires fields such as appid,
            // mch_id, nonce_str and body, refuses a request whose sign does not match, and signs
            // its own reply, which here carries no sign, appid or trade_type.
            if (no.isEmpty() || !fee.matches("[1-9]\\d*"))
                return new Http.Html("<xml><return_code>FAIL</return_code><return_msg>参数错误</return_msg></xml>");
            JsonObject p = r.db.add("prepays", "id", o("out_trade_no", no, "total_fee", fee, "attach", x.getOrDefault("attach", ""), "add_time", Http.now()));
            p.addProperty("prepay_id", "wx" + s(p, "id"));
            return new Http.Html("<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><prepay_id>" + s(p, "prepay_id") + "</prepay_id></xml>");
        });
    }
}
