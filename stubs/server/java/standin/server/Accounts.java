/* Part of the stand-in for the app's own backend (not available here): accounts, SMS codes, addresses, seller applications. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.server.Http.need;
import static standin.server.Http.o;
import static standin.server.Http.ok;
import static standin.server.Http.s;

final class Accounts {
    private static final SecureRandom RND = new SecureRandom();

    private Accounts() {
    }

    static void register(StandInServer s) {
        s.on("api/user/plogin", r -> {
            JsonObject u = r.db.find("users", "mobile", r.q("username"));
            if (u == null || !s(u, "password").equals(r.p.getOrDefault("password", "")) || s(u, "password").isEmpty())
                throw new Http.Fail("账号或密码错误", o("thirdstatus", "0"));
            return ok(login(r, u, "1"), "登录成功");
        });
        s.on("api/user/send_sms", r -> sendCode(r, r.q("type")));
        s.app("newGetPhoneCode", r -> sendCode(r, "bind"));
        s.on("api/user/checkphone", r -> {
            checkCode(r, r.q("mobile"), r.q("smscode"));
            return ok(null, "验证成功");
        });
        s.on("api/user/reg", r -> {
            String mobile = mobile(r);
            need(r.db.find("users", "mobile", mobile) == null, "该手机号已注册");
            if (r.has("smscode") || r.has("code")) checkCode(r, mobile, r.has("smscode") ? r.q("smscode") : r.q("code"));
            need(r.db.verified.contains(mobile), "请先验证手机号");
            String pw = password(r, "password", "npassword");
            JsonObject u = r.db.add("users", "uid", o("mobile", mobile, "password", pw, "type", "1",
                    "nickrname", "用户" + mobile.substring(7), "gender", "0", "headportraits", "", "weixin", "",
                    "reg_time", Http.now(), "token", token(), "is_pup", "0", "points", "0", "is_agent", "0", "third", new JsonArray()));
            r.db.verified.remove(mobile);
            return ok(o("token", s(u, "token"), "mobile", mobile, "nickrname", s(u, "nickrname"), "uid", s(u, "uid"), "type", "1"), "注册成功");
        });
        s.on("api/user/uppassword", r -> {
            String mobile = mobile(r);
            JsonObject u = r.db.find("users", "mobile", mobile);
            need(u != null, "该手机号未注册");
            need(r.db.verified.remove(mobile), "请先验证手机号");
            u.addProperty("password", password(r, "password", "npassword"));
            return ok(null, "密码已重置");
        });
        s.on("api/user/repassword", r -> {
            JsonObject u = r.me();
            need(s(u, "password").equals(r.p.getOrDefault("opasswd", "")), "原密码错误");
            String pw = r.p.getOrDefault("npasswd", "");
            need(pw.length() >= 6, "密码至少6位");
            u.addProperty("password", pw);
            return ok(null, "修改成功");
        });
        s.on("api/user/editinfo", r -> {
            JsonObject u = r.me();
            for (String k : new String[]{"headportraits", "nickrname", "weixin", "gender"})
                if (r.has(k)) u.addProperty(k, r.q(k));
            return ok(o("headportraits", r.img(s(u, "headportraits")), "nickrname", s(u, "nickrname"), "weixin", s(u, "weixin")), "修改成功");
        });
        s.app("initThirdLogin", r -> {
            JsonObject u = byOpenid(r);
            return u == null ? ok(o("thirdstatus", "2"), "请绑定手机号") : ok(login(r, u, "1"), "登录成功");
        });
        s.app("bindThirdPhone", r -> {
            String mobile = mobile(r);
            try {
                checkCode(r, mobile, r.q("smscode"));
            } catch (Http.Fail f) {
                throw new Http.Fail(f.getMessage(), o("thirdstatus", "2"));
            }
            need(!r.q("openid").isEmpty(), "缺少第三方账号");
            JsonObject u = r.db.find("users", "mobile", mobile);
            if (u == null) u = r.db.add("users", "uid", o("mobile", mobile, "password", "", "type", "1",
                    "nickrname", "用户" + mobile.substring(7), "gender", "0", "headportraits", "", "weixin", "",
                    "reg_time", Http.now(), "token", "", "is_pup", "0", "points", "0", "is_agent", "0", "third", new JsonArray()));
            JsonArray third = Http.arr(u, "third");
            third.add(o("type", r.q("type"), "openid", r.q("openid")));
            u.add("third", third);
            return s(u, "password").isEmpty() ? ok(o("thirdstatus", "3"), "请设置密码") : bound(r, u);
        });
        s.app("newSetPassWord", r -> {
            JsonObject u = byOpenid(r);
            need(u != null && s(u, "mobile").equals(r.q("mobile")), "请先绑定手机号");
            String pw = password(r, "pword", "upword");
            u.addProperty("password", pw);
            return bound(r, u);
        });
        s.app("getUserAgent", r -> {
            JsonObject u = r.me();
            return ok(o("type", s(u, "type"), "sel_status", sellerStatus(r, u), "is_agent", s(u, "is_agent")));
        });
        s.on("api/user/get_seller_status", r -> {
            JsonObject u = r.me();
            JsonObject a = r.db.find("applications", "uid", s(u, "uid"));
            String st = sellerStatus(r, u);
            return ok(o("status", st, "msg", "5".equals(st) ? "未申请" : "3".equals(st) || "4".equals(st) ? "已开通店铺" : s(a, "msg")));
        });
        addresses(s);
        applications(s);
        s.on("api/versions/get", r -> {
            JsonObject v = r.db.settings.getAsJsonObject("version");
            boolean newer = compare(s(v, "version"), r.q("versions")) > 0;
            return ok(o("version", s(v, "version"), "download", r.base() + s(v, "download"), "update_info", s(v, "update_info"),
                    "edition", newer ? "2" : "1"), newer ? "发现新版本" : "已是最新版本");
        });
        s.on("api/seller/feedback", r -> {
            need(!r.q("info").isEmpty(), "请填写反馈内容");
            r.db.add("feedback", "id", o("uid", s(r.user(), "uid"), "info", r.q("info"), "contact", r.q("contact"), "add_time", Http.now()));
            return ok(null, "感谢您的反馈");
        });
    }

    /** The login reply's data (NewBindLoginBean); the default address and the shop only when there are some. */
    static JsonObject login(Req r, JsonObject u, String thirdstatus) {
        if (s(u, "token").isEmpty()) u.addProperty("token", token());
        JsonObject d = o("uid", s(u, "uid"), "token", s(u, "token"), "type", s(u, "type"), "mobile", s(u, "mobile"),
                "nickrname", s(u, "nickrname"), "gender", s(u, "gender"), "headportraits", r.img(s(u, "headportraits")),
                "reg_time", s(u, "reg_time"), "weixin", s(u, "weixin"),
                "is_pup", u.has("pup") && "1".equals(s(u, "is_pup")) ? "1" : "0", "thirdstatus", thirdstatus); // marked: a reward waits
        JsonObject a = null;
        for (JsonObject x : r.db.all("addresses", "uid", s(u, "uid"))) if (a == null || "2".equals(s(x, "defaule"))) a = x;
        if (a != null) d.add("address", address(a));
        JsonObject shop = r.db.find("shops", "uid", s(u, "uid"));
        if (shop != null) d.add("shop", o("sel_id", s(shop, "sel_id"), "sel_name", s(shop, "sel_name"),
                "sel_shopName", s(shop, "sel_shopname"), "weixin", s(shop, "weixin"),
                "sel_password", s(shop, "wallet_pwd").isEmpty() ? "1" : "2", "sel_shopLogo", r.img(s(shop, "sel_shopLogo"))));
        return d;
    }

    /** Bind replies: the app tests top-level "address"/"shop" before reading data.address/data.shop. */
    private static JsonObject bound(Req r, JsonObject u) {
        JsonObject d = login(r, u, "1"), env = ok(d, "绑定成功");
        for (String k : new String[]{"address", "shop"}) if (d.has(k)) env.add(k, d.get(k));
        return env;
    }

    static JsonObject address(JsonObject a) {
        String str = String.join("、", s(a, "province"), s(a, "city"), s(a, "area"), s(a, "street_address"));
        return o("addresid", s(a, "addresid"), "area_code", s(a, "area_code"), "consignee_username", s(a, "consignee_username"),
                "shr_mobile", s(a, "shr_mobile"), "address_str", str, "defaule", s(a, "defaule"), "province", s(a, "province"),
                "city", s(a, "city"), "area", s(a, "area"), "street_address", s(a, "street_address"));
    }

    private static void addresses(StandInServer s) {
        s.on("api/user/address", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : r.db.all("addresses", "uid", r.uid())) a.add(address(x));
            return ok(a);
        });
        s.on("api/user/deladdress", r -> {
            String uid = r.uid();
            need(r.db.remove("addresses", x -> s(x, "uid").equals(uid) && s(x, "addresid").equals(r.q("addresid"))), "地址不存在");
            return ok(null, "删除成功");
        });
        s.on("api/user/setaddress", r -> {
            JsonObject a = own(r);
            for (JsonObject x : r.db.all("addresses", "uid", s(a, "uid"))) x.addProperty("defaule", "1");
            a.addProperty("defaule", "2");
            return ok(address(a), "设置成功");
        });
        // Address creation/editing: their screens are missing from the app; fields as the address list names them.
        StandInServer.Route save = r -> {
            JsonObject a = r.has("addresid") ? own(r) : r.db.add("addresses", "addresid", o("uid", r.uid(), "defaule", "1"));
            for (String k : new String[]{"consignee_username", "shr_mobile", "province", "city", "area", "street_address", "area_code"})
                if (r.has(k)) a.addProperty(k, r.q(k));
            need(!s(a, "consignee_username").isEmpty() && !s(a, "shr_mobile").isEmpty(), "请填写收货人和电话");
            if ("2".equals(r.q("defaule")) || r.db.all("addresses", "uid", s(a, "uid")).size() == 1) {
                for (JsonObject x : r.db.all("addresses", "uid", s(a, "uid"))) x.addProperty("defaule", "1");
                a.addProperty("defaule", "2");
            }
            return ok(address(a), "保存成功");
        };
        s.on("api/user/addaddress", save);
        s.on("api/user/editaddress", save);
    }

    private static JsonObject own(Req r) {
        String uid = r.uid();
        JsonObject a = r.db.find("addresses", "addresid", r.q("addresid"));
        need(a != null && s(a, "uid").equals(uid), "地址不存在");
        return a;
    }

    private static final String[] APPLY = {"mobile", "weixin", "shopname", "server_category", "manage_category", "addre",
            "street_address", "name", "idcard", "certificate_img", "manage_img", "legal_img", "organize_img"};

    private static void applications(StandInServer s) {
        s.on("api/user/upseller", r -> {
            JsonObject u = r.me();
            need(r.db.find("shops", "uid", s(u, "uid")) == null, "您已是卖家");
            JsonObject old = r.db.find("applications", "uid", s(u, "uid"));
            need(old == null || "2".equals(s(old, "status")), "您的申请正在审核中");
            for (String k : new String[]{"shopname", "name", "idcard", "certificate_img"}) r.need(k, "请填写完整资料");
            r.db.remove("applications", x -> s(x, "uid").equals(s(u, "uid")));
            JsonObject a = r.db.add("applications", "id", o("uid", s(u, "uid"), "status", "1", "msg", "审核中", "add_time", Http.now()));
            for (String k : APPLY) a.addProperty(k, r.q(k));
            return ok(o("status", "1"), "提交成功，请等待审核");
        });
        s.on("api/industry/get", r -> ok(Http.j(r.db.table("industries"))));
        s.on("api/seller/repeat_info", r -> {
            JsonObject a = r.db.find("applications", "uid", r.uid());
            need(a != null, "没有申请记录");
            String[] ad = (s(a, "addre") + ",,").split(",", -1);
            return ok(o("weixin", s(a, "weixin"), "sel_shopName", s(a, "shopname"), "ind_id", s(a, "server_category"),
                    "type", s(a, "manage_category"), "sel_name", s(a, "name"), "sel_idcard", s(a, "idcard"), "status_info", s(a, "msg"),
                    "address", o("street_address", s(a, "street_address"), "province", ad[0], "city", ad[1], "area", ad[2],
                            "provincename", region(r, ad[0]), "cityname", region(r, ad[1]), "areaname", region(r, ad[2])),
                    "sel_idcardImg", r.img(s(a, "certificate_img")), "sel_legalImg", r.img(s(a, "legal_img")),
                    "sel_blicense", r.img(s(a, "manage_img")), "sel_organizationImg", r.img(s(a, "organize_img"))));
        });
        s.on("api/seller/re_submit", r -> {
            JsonObject a = r.db.find("applications", "uid", r.uid());
            need(a != null, "没有申请记录");
            for (String k : APPLY) if (r.has(k)) a.addProperty(k, r.q(k));
            a.addProperty("status", "1");
            a.addProperty("msg", "审核中");
            return ok(null, "已重新提交");
        });
        s.on("api/seller/audit", r -> {
            String uid = r.uid();
            r.db.remove("applications", x -> s(x, "uid").equals(uid));
            return ok(null, "已撤销申请");
        });
    }

    /** The name of a province, city or district id (the ids the app's address wheels send). */
    private static String region(Req r, String id) {
        return s(r.db.settings.getAsJsonObject("regions"), id);
    }

    /** 1 under review, 2 rejected, 3 approved (has a shop), 4 frozen, 5 not applied. */
    static String sellerStatus(Req r, JsonObject u) {
        JsonObject shop = r.db.find("shops", "uid", s(u, "uid"));
        if (shop != null) return "1".equals(s(shop, "frozen")) ? "4" : "3";
        JsonObject a = r.db.find("applications", "uid", s(u, "uid"));
        return a == null ? "5" : s(a, "status");
    }

    private static JsonObject sendCode(Req r, String type) {
        String mobile = mobile(r);
        boolean exists = r.db.find("users", "mobile", mobile) != null;
        if ("3".equals(type) || "2".equals(type)) need(exists, "该手机号未注册");
        else if (!"bind".equals(type)) need(!exists, "该手机号已注册");
        String code = String.format("%06d", RND.nextInt(1000000));
        r.db.smsCodes.put(mobile, code);
        System.out.println("[stand-in] SMS to " + mobile + ": code " + code);
        return ok(null, "验证码已发送");
    }

    private static void checkCode(Req r, String mobile, String code) {
        need(!code.isEmpty() && code.equals(r.db.smsCodes.get(mobile)), "验证码错误");
        r.db.verified.add(mobile);
    }

    private static String mobile(Req r) {
        String m = r.q("mobile");
        need(m.matches("1\\d{10}"), "请输入正确的手机号");
        return m;
    }

    private static String password(Req r, String a, String b) {
        String pw = r.p.getOrDefault(a, "");
        need(pw.length() >= 6, "密码至少6位");
        need(!r.has(b) || pw.equals(r.p.get(b)), "两次输入的密码不一致");
        return pw;
    }

    private static JsonObject byOpenid(Req r) {
        String openid = r.q("openid"), type = r.q("type");
        need(!openid.isEmpty(), "缺少第三方账号");
        for (JsonObject u : r.db.table("users"))
            for (JsonElement t : Http.arr(u, "third"))
                if (openid.equals(s(t.getAsJsonObject(), "openid")) && type.equals(s(t.getAsJsonObject(), "type"))) return u;
        return null;
    }

    static String token() {
        return "tk-" + Long.toHexString(RND.nextLong()) + Long.toHexString(System.nanoTime());
    }

    /** Compares dotted version strings. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Double.compare(i < x.length ? Http.num(x[i]) : 0, i < y.length ? Http.num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }
}
