/* Part of the stand-in for the app's own backend (not available here): the small H5 pages the app's WebViews open, and seed images. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.Http.arr;
import static standin.server.Http.esc;
import static standin.server.Http.o;
import static standin.server.Http.s;

final class Pages {
    private static final Map<String, byte[]> SEED = new ConcurrentHashMap<>();
    private static final Map<String, String> TITLES = Http.map("newHomeUrl", "看云首页", "MAIN_BECOMEUNGER", "成为代理", "MAIN_FULISHE", "福利社",
            "classRoomUrl", "创业课堂", "coupon", "优惠券", "headLineUrl", "微头条", "otherOrder", "订单", "statement", "收支明细",
            "check_coupons", "优惠券管理", "decorate_see", "店铺预览", "agreement", "用户注册协议", "upagreement", "升级卖家协议", "info", "关于看云",
            "help", "帮助中心", "safe", "维权说明", "advance", "预付款", "material", "代理资料", "statistics", "经营统计", "customers", "我的客户",
            "Sign", "签到", "LuckDraw", "抽奖", "MyAuthorization", "我的授权", "BatchReplenishment", "批量进货", "ScatteredReplenishment", "散货进货");

    private Pages() {
    }

    static void register(StandInServer s) {
        s.on("home/page/*", r -> page(r, r.q("a")));
        s.on("/apphelps/index", r -> page(r, "help"));
        for (String a : new String[]{"agreement", "upagreement", "info"}) s.on("api/seller/" + a, r -> page(r, a));
    }

    private static Http.Html html(String title, String body) {
        return new Http.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** Link the app's WebViews hand to the app: jixiang.php?base64(JSON). */
    static String bridge(Req r, JsonObject action) {
        return r.base() + "/jixiang.php?" + Base64.getEncoder().encodeToString(action.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String goodsList(Req r, List<JsonObject> goods, boolean buy) {
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonObject g : goods) {
            JsonObject y = Shop.spec(g, "");
            b.append("<li><img src=\"").append(Shop.img1(r, g)).append("\" width=\"80\"> <a href=\"")
                    .append(bridge(r, o("action", "goodsDetail", "g_id", s(g, "g_id"), "sg_id", s(g, "sg_id"), "sel_id", s(g, "sel_id"))))
                    .append("\">").append(esc(s(g, "g_name"))).append("</a> ￥").append(s(y, "yd_mprice"));
            if (buy) b.append(" <a href=\"").append(bridge(r, o("action", "activeOrderBuy", "goods_info", Http.j(java.util.Collections.singletonList(
                    o("sel_id", s(g, "sel_id"), "goods_info", Http.j(java.util.Collections.singletonList(o("sg_id", s(g, "sg_id"), "yd_id", s(y, "yd_id"), "crate", "1"))))))
                    .toString()))).append("\">购买</a>");
            b.append("</li>");
        }
        return b.append("</ul>").toString();
    }

    private static String rows(List<String> items) {
        StringBuilder b = new StringBuilder("<ul>");
        for (String i : items) b.append("<li>").append(i).append("</li>");
        return b.append(items.isEmpty() ? "<li>暂无</li>" : "").append("</ul>").toString();
    }

    static Object page(Req r, String a) {
        JsonObject u = r.user();
        java.util.List<String> l = new java.util.ArrayList<>();
        switch (a) {
            case "goods": {
                JsonObject g = Shop.goods(r, r.q("sg_id")), sh = r.db.find("shops", "sel_id", s(g, "sel_id"));
                StringBuilder b = new StringBuilder("<p>" + esc(s(g, "intro")) + "</p>");
                for (JsonElement e : arr(g, "specs"))
                    l.add(esc(s(e.getAsJsonObject(), "yd_name")) + " ￥" + s(e.getAsJsonObject(), "yd_mprice") + " 库存 " + s(e.getAsJsonObject(), "yd_stock"));
                b.append(rows(l)).append("<p><a href=\"").append(r.web("shop", "sel_id", s(sh, "sel_id"))).append("\">").append(esc(s(sh, "sel_shopname"))).append("</a></p>");
                for (JsonElement e : arr(g, "images")) b.append("<img src=\"").append(r.img(e.getAsString())).append("\" width=\"100%\">");
                for (JsonElement e : arr(g, "description")) b.append("<img src=\"").append(r.img(e.getAsString())).append("\" width=\"100%\">");
                return html(s(g, "g_name"), b.toString());
            }
            case "brand": // a brand's own page (bra_id, linked from the agent page); else a shop's brand page
                for (JsonElement b : arr(r.db.settings, "brands")) {
                    if (!b.getAsJsonArray().get(0).getAsString().equals(r.q("bra_id"))) continue;
                    for (JsonObject k : r.db.all("ranks", "bra_id", r.q("bra_id"))) l.add(esc(s(k, "rank_name")));
                    return html(b.getAsJsonArray().get(1).getAsString(), "<img src=\"" + r.img(b.getAsJsonArray().get(2).getAsString()) + "\" width=\"100%\">" + rows(l));
                }
            case "shop":
            case "decorate_see": {
                JsonObject sh = r.db.find("shops", "sel_id", r.q("sel_id"));
                if (sh == null && u != null) sh = r.db.find("shops", "uid", s(u, "uid"));
                Http.need(sh != null, "店铺不存在");
                String tpl = r.q("template").isEmpty() ? s(sh, "template_home") : r.q("template"), id = s(sh, "sel_id");
                if (u != null && !r.q("interest").isEmpty()) { // the page's follow link: 1 follow, 2 unfollow
                    r.db.remove("follows", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "sel_id").equals(id));
                    if ("1".equals(r.q("interest"))) r.db.table("follows").add(o("uid", s(u, "uid"), "sel_id", id, "add_time", Http.now()));
                }
                boolean followed = Shop.follows(r, id);
                String follow = u == null ? bridge(r, o("action", "login")) : r.web("shop", "sel_id", id, "token", r.q("token"), "interest", followed ? "2" : "1");
                String chat = bridge(r, o("action", "loopMsg", "mobile", s(sh, "sel_mobile"), "sel_name", s(sh, "sel_shopname"), "sel_logo", r.img(s(sh, "sel_shopLogo"))));
                return html(s(sh, "sel_shopname"), "<p>" + esc(s(sh, "sel_shopDesc")) + "</p><p>" + esc(s(sh, "notice")) + "</p><p>模板 " + esc(tpl)
                        + " · " + esc(s(sh, "province") + s(sh, "address")) + " · " + esc(s(sh, "sel_mobile")) + "</p>"
                        + "<p><a href=\"" + follow + "\">" + (followed ? "取消关注" : "关注") + "</a> <a href=\"" + chat + "\">联系卖家</a></p>"
                        + goodsList(r, r.db.all("goods", "sel_id", s(sh, "sel_id")), false));
            }
            case "qrcode": { // the shop QR card: a PNG of the code that opens the shop's page, on the picture of the card template named
                JsonObject sh = r.db.find("shops", "sel_id", r.q("sel_id"));
                Http.need(sh != null, "店铺不存在");
                byte[] qr = qrImage(r.web("shop", "sel_id", s(sh, "sel_id")));
                for (JsonObject t : r.db.where("templates", t -> "2".equals(s(t, "type")) && s(t, "template").equals(r.q("template"))))
                    qr = card(seedImage("/uploads/" + s(t, "tem_pic")), qr);
                return new Http.Upload("qrcode.png", "image/png", qr);
            }
            case "activity": {
                JsonObject act = r.db.find("activities", "id", r.q("id"));
                Http.need(act != null, "活动不存在");
                List<JsonObject> g = new java.util.ArrayList<>();
                for (JsonElement e : arr(act, "goods")) g.add(Shop.goods(r, e.getAsString()));
                return html(s(act, "title"), "<img src=\"" + r.img(s(act, "img")) + "\" width=\"100%\"><p>" + esc(s(act, "info")) + "</p>" + goodsList(r, g, true));
            }
            case "category":
                return html(s(r.db.find("categories", "cat_id", r.q("cat_id")), "name"), goodsList(r, r.db.all("goods", "cat_id", r.q("cat_id")), false));
            case "newHomeUrl": {
                java.util.Set<String> seen = new java.util.HashSet<>();
                for (JsonObject g : r.db.table("goods"))
                    if (seen.add(s(g, "g_id"))) l.add("<a href=\"" + bridge(r, o("action", "goodsMarshal", "g_id", s(g, "g_id"))) + "\">好货 " + esc(s(g, "g_name")) + "</a>");
                return html(TITLES.get(a), goodsList(r, r.db.table("goods"), false) + rows(l));
            }
            case "BatchReplenishment":
            case "ScatteredReplenishment":
                return html(TITLES.get(a), goodsList(r, r.db.table("goods"), true));
            case "coupon": {
                if (u == null) return html("优惠券", "<a href=\"" + bridge(r, o("action", "goLogin")) + "\">请先登录</a>");
                JsonObject c = r.db.find("coupons", "cu_id", r.q("claim"));
                if (c != null && s(c, "uid").isEmpty()) c.addProperty("uid", s(u, "uid"));
                for (JsonObject x : r.db.all("coupons", "uid", s(u, "uid")))
                    l.add(esc(s(r.db.find("shops", "sel_id", s(x, "sel_id")), "sel_shopname")) + " 满" + s(x, "limit") + "减" + s(x, "money")
                            + " 至" + s(x, "endtime") + ("1".equals(s(x, "status")) ? " 券码 " + s(x, "code") : " 已使用"));
                StringBuilder b = new StringBuilder("<h2>我的优惠券</h2>" + rows(l) + "<h2>可领取</h2><ul>");
                for (JsonObject x : r.db.all("coupons", "uid", ""))
                    b.append("<li>").append(esc(s(r.db.find("shops", "sel_id", s(x, "sel_id")), "sel_shopname"))).append(" 减").append(s(x, "money"))
                            .append(" <a href=\"").append(r.web("coupon", "token", r.q("token"), "claim", s(x, "cu_id"))).append("\">领取</a></li>");
                return html("优惠券", b.append("</ul>").toString());
            }
            case "check_coupons": {
                JsonObject sh = r.shop();
                for (JsonObject x : r.db.all("coupons", "sel_id", s(sh, "sel_id")))
                    l.add(s(x, "code") + " 减" + s(x, "money") + " " + (s(x, "uid").isEmpty() ? "未领取" : "1".equals(s(x, "status")) ? "已领取" : "已核销"));
                return html(TITLES.get(a), rows(l));
            }
            case "statement":
            case "statistics":
            case "customers": {
                JsonObject sh = r.user() != null ? r.shop() : r.db.find("shops", "sel_id", r.q("sel_id"));
                Http.need(sh != null, "店铺不存在");
                Map<String, Double> days = new java.util.TreeMap<>();
                for (JsonObject x : r.db.all("orders", "sel_id", s(sh, "sel_id")))
                    if (Http.n(x, "status") >= 2 && Http.n(x, "status") <= 4) {
                        if (a.equals("statement")) l.add(s(x, "pay_time") + " 收入 ￥" + s(x, "total_ecosts") + " " + s(x, "order_number"));
                        else if (a.equals("customers")) l.add(esc(s(Social.user(r, s(x, "uid")), "nickrname")) + " " + s(x, "pay_time"));
                        days.merge(s(x, "pay_time").split(" ")[0], Http.d(x, "total_ecosts"), Double::sum);
                    }
                if (a.equals("statement")) for (JsonObject w : r.db.all("withdrawals", "sel_id", s(sh, "sel_id")))
                    l.add(s(w, "add_time") + " 提现 ￥" + s(w, "money") + " " + esc(s(w, "account")));
                if (a.equals("statistics")) days.forEach((d, m) -> l.add(d + " 销售额 ￥" + Http.money(m)));
                if (a.equals("statement") && s(sh, "wallet_pwd").isEmpty())
                    l.add("<a href=\"" + bridge(r, o("action", "checkSelPass")) + "\">设置提现密码</a>");
                return html(TITLES.get(a), rows(l));
            }
            case "otherOrder": {
                List<String> shops = java.util.Arrays.asList(r.q("sel_id").split(","));
                for (JsonObject x : r.db.where("orders", x -> shops.contains(s(x, "sel_id")) && (r.q("status").isEmpty() || s(x, "status").equals(r.q("status")))
                        && (!r.has("bra_id") || Orders.brand(x).equals(r.q("bra_id")))))
                    l.add(s(x, "order_number") + " ￥" + s(x, "total_ecosts") + " 状态 " + s(x, "status"));
                return html(TITLES.get(a), rows(l));
            }
            case "paid": {
                JsonObject x = r.db.find("orders", "order_number", r.q("order_number"));
                Http.need(x != null, "订单不存在");
                return html("订单 " + s(x, "order_number"), "<p>" + (Http.n(x, "status") >= 2 ? "已支付" : "待支付") + " ￥" + s(x, "total_ecosts") + "</p>");
            }
            case "lesson": {
                JsonObject ls = r.db.find("lessons", "cl_id", r.q("cl_id"));
                Http.need(ls != null, "课程不存在");
                if (u != null) {
                    r.db.table("listens").add(o("uid", s(u, "uid"), "cl_id", s(ls, "cl_id"), "add_time", Http.now()));
                    ls.addProperty("listen_num", String.valueOf(Http.n(ls, "listen_num") + 1));
                }
                return html(s(ls, "name"), "<img src=\"" + r.img(s(ls, "image_url")) + "\" width=\"100%\">"
                        + (s(ls, "media").isEmpty() ? "" : "<audio controls autoplay src=\"" + r.img(s(ls, "media")) + "\"></audio>")
                        + "<p><a href=\"" + bridge(r, o("action", "othercenter", "l_id", s(ls, "l_id"))) + "\">" + esc(s(Social.user(r, s(ls, "l_id")), "nickrname"))
                        + "</a> · " + s(ls, "listen_num") + "人收听</p>");
            }
            case "classRoomUrl":
                for (JsonObject x : r.db.all("lessons", "c_status", "1")) {
                    JsonObject v = Social.lesson(r, x);
                    v.addProperty("action", "playback");
                    l.add("<a href=\"" + bridge(r, v) + "\">" + esc(s(x, "name")) + "</a> <a href=\"" + bridge(r, o("action", "othercenter", "l_id", s(x, "l_id")))
                            + "\">" + esc(s(v, "name")) + "</a>");
                }
                return html(TITLES.get(a), "<p><a href=\"" + bridge(r, o("action", "mycenter")) + "\">我的课堂</a></p>" + rows(l));
            case "geek":
            case "headLineUrl":
                for (JsonObject p : r.db.where("posts", p -> (r.q("t_id").isEmpty() || s(p, "t_id").equals(r.q("t_id"))) && (r.q("uid").isEmpty() || s(p, "uid").equals(r.q("uid")))))
                    l.add(esc(s(Social.user(r, s(p, "uid")), "nickrname")) + "：" + esc(s(p, "content")) + " <small>" + s(p, "add_time") + "</small>");
                return html("极客圈", rows(l));
            case "message": {
                JsonObject m = r.db.find("messages", "pn_id", r.q("pn_id"));
                Http.need(m != null, "消息不存在");
                return html(s(m, "title"), "<p>" + esc(s(m, "subject")) + "</p><small>" + s(m, "addtime") + "</small>");
            }
            case "MAIN_FULISHE":
            case "MAIN_BECOMEUNGER":
                for (JsonElement b : arr(r.db.settings, "brands")) {
                    String id = b.getAsJsonArray().get(0).getAsString();
                    StringBuilder ranks = new StringBuilder();
                    for (JsonObject k : r.db.all("ranks", "bra_id", id)) ranks.append(" ").append(esc(s(k, "rank_name")));
                    l.add(esc(b.getAsJsonArray().get(1).getAsString()) + "：" + ranks + " <a href=\"" + bridge(r, o("action", "mybrand", "bra_url", r.web("brand", "bra_id", id))) + "\">了解</a>");
                }
                return html(TITLES.get(a), rows(l));
            default:
                return html(TITLES.getOrDefault(a, "看云"), "<p>" + esc(TITLES.containsKey(a) ? "看云 · " + TITLES.get(a) : "看云") + "</p>");
        }
    }

    /** A PNG holding the QR code of a text (ZXing core). */
    static byte[] qrImage(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++)
                for (int x = 0; x < m.getWidth(); x++) im.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card template's picture with the QR code in its middle (java.awt). */
    static byte[] card(byte[] template, byte[] qr) {
        try {
            BufferedImage im = new BufferedImage(360, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.drawImage(ImageIO.read(new java.io.ByteArrayInputStream(template)), 0, 0, 360, 480, null);
            g.drawImage(ImageIO.read(new java.io.ByteArrayInputStream(qr)), 60, 120, 240, 240, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain coloured PNG for the image names used in the data file (seed_*). */
    static byte[] seedImage(String path) {
        return SEED.computeIfAbsent(path, p -> {
            BufferedImage im = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            int h = p.hashCode();
            g.setColor(new Color(96 + (h & 127), 96 + (h >> 8 & 127), 96 + (h >> 16 & 127)));
            g.fillRect(0, 0, 240, 240);
            g.setColor(Color.WHITE);
            g.fillOval(70, 70, 100, 100);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
