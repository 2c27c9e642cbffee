/* Part of the backend stand-in (see BackendServer): sign-in, profile, settings, wallet, bank card, addresses, shared pages. */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class Account extends Area {

    Row newUser(String phone, String wxCode) {
        Row u = Row.with("userPhone", phone == null ? "" : phone, "userName", phone == null ? "微信用户" : "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "wxCode", wxCode == null ? "" : wxCode, "uuid", phone == null ? UUID.randomUUID().toString() : "");
        return defaults(insert("users", "userId", u));
    }

    /** Fills the fields a user row always has. */
    Row defaults(Row u) {
        Object[] kv = {"userImg", "img/avatar.png", "userSex", "1", "userType", "0", "birthday", "", "personalProfile", "", "serviceCity", "", "address", "",
                "statusFlag", "0", "workerLevel", "", "workerLevelName", "", "workerType", "", "workerTypeName", "", "workerScore", "5", "cityName", "",
                "bankCard", "", "bankType", "", "bankTypeName", "", "bankUserName", "", "isStore", "0", "storeId", 0L, "accPrice", 0.0, "accRedPrice", 0.0,
                "wxCode", "", "uuid", "", "pass", "", "imAccid", "u" + u.s("userId"), "userSig", "sig-" + UUID.randomUUID(), "createTime", now()};
        for (int i = 0; i < kv.length; i += 2) u.putIfAbsent((String) kv[i], kv[i + 1]);
        return u;
    }

    String issueToken(Row u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.n("userId"));
        return token;
    }

    private Row logBen(Row u) {
        Row r = u.pick("userId", "userPhone", "imAccid", "userSig", "uuid");
        if (u.s("uuid").isEmpty()) r.put("accessToken", issueToken(u));
        else r.put("userSig", "");
        return r;
    }

    Object LOGING(Req q) {
        if (q.p("code").isEmpty()) throw fail(500101, "微信授权失败");
        Row u = find("users", "wxCode", q.p("code"));
        return logBen(u != null ? u : newUser(null, q.p("code")));
    }

    Object sms_verification_code2(Req q) {
        if (!q.p("phone").matches("1\\d{10}")) throw fail(500101, "请输入正确的手机号");
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(q.p("phone"), code);
        System.out.println("SMS code for " + q.p("phone") + ": " + code);
        return say("验证码已发送", null);
    }

    Object registernew(Req q) {
        String phone = q.p("phone");
        if (phone.isEmpty() || !q.p("smsCode").equals(s.smsCodes.get(phone))) throw fail(500101, "验证码错误");
        s.smsCodes.remove(phone);
        Row wx = q.p("uuid").isEmpty() ? null : find("users", "uuid", q.p("uuid"));
        Row u = find("users", "userPhone", phone);
        if (u == null) {
            u = wx != null ? wx : newUser(phone, null);
            u.put("userPhone", phone);
        } else if (wx != null && wx != u) {
            u.put("wxCode", wx.s("wxCode"));
            table("users").remove(wx);
        }
        u.put("uuid", "");
        return logBen(u);
    }

    Object login(Req q) {
        Row u = find("users", "userPhone", q.p("phone"));
        if (u == null || u.s("pass").isEmpty() || !u.s("pass").equalsIgnoreCase(q.p("pass"))) throw fail(500101, "手机号或密码错误");
        Row r = info(u);
        r.put("accessToken", issueToken(u));
        return r;
    }

    Object logout(Req q) {
        user(q);
        s.tokens.remove(q.p("token"));
        return null;
    }

    /** The user's profile with the counters the "my" page shows. */
    Row info(Row u) {
        Row r = u.pick();
        for (String k : new String[]{"wxCode", "pass", "uuid", "userSig", "accPrice", "accRedPrice"}) r.remove(k);
        String id = u.s("userId");
        r.put("userCouPonNumber", String.valueOf(where("coupons", c -> c.s("userId").equals(id) && c.s("used").equals("0")).size()));
        r.put("collectNumber", String.valueOf(where("likes", c -> c.s("userId").equals(id)).size()));
        r.put("myFollowNumber", String.valueOf(where("follows", c -> c.s("userId").equals(id)).size()));
        r.put("followMyNumber", String.valueOf(where("follows", c -> c.s("followUserId").equals(id)).size()));
        return r;
    }

    Object inquire_info(Req q) {
        return info(user(q));
    }

    Object perfect_info(Req q) {
        Row u = user(q);
        for (String k : new String[]{"userName", "userSex", "birthday", "personalProfile", "serviceCity"})
            if (q.params.containsKey(k)) u.put(k, q.p(k));
        return null;
    }

    Object upload_head(Req q) {
        Row u = user(q);
        if (q.files("userImg").isEmpty()) throw fail(500101, "请选择头像");
        u.put("userImg", q.files("userImg").get(0));
        return null;
    }

    Object compareVersion(Req q) {
        Row v = (Row) s.seed.get("version");
        String[] a = q.p("currentVersion").split("\\."), b = v.s("latestVersion").split("\\.");
        int c = 0;
        for (int i = 0; c == 0 && i < Math.max(a.length, b.length); i++)
            c = Integer.compare(i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
        Row r = v.pick("forceUpdate", "apkUrl", "updateDescription");
        r.put("isUpdate", c < 0 ? "1" : "0");
        return r;
    }

    Object initParam(Req q) {
        return s.seed.get("initParam");
    }

    Object saveFeedback(Req q) {
        if (q.p("content").trim().isEmpty()) throw fail(500101, "请输入反馈内容");
        return insert("feedback", "id", Row.with("phone", q.p("phone"), "content", q.p("content")));
    }

    /** Title, text and picture of a shared thing, by the share types of shareByTypeAndId (9: comments on a user's posts, 10: a user's posts). */
    Row describe(String type, String id) {
        switch (type) {
            case "1": case "8": { Row g = get("goods", "productId", id); return Row.with("title", g.s("productName"), "content", g.s("productDesc"), "img", g.s("mainUrl")); }
            case "2": return describe("1", get("bargains", "bargainId", id).s("productId"));
            case "3": { Row g = get("stores", "storeId", id); return Row.with("title", g.s("storeName"), "content", g.s("storeDesc"), "img", g.s("storeUrl")); }
            case "4": { Row g = get("companies", "companyId", id); return Row.with("title", g.s("companyName"), "content", g.s("companyDesc"), "img", g.s("companyUrl")); }
            case "5": { Row g = get("users", "userId", id); return Row.with("title", g.s("userName"), "content", g.s("workerTypeName") + " " + g.s("workerLevelName"), "img", g.s("userImg")); }
            case "6": { Row g = get("demands", "orderId", id); return Row.with("title", "装修需求", "content", g.s("needContent"), "img", ""); }
            case "7": {
                Row g = get("posts", "tid", id), author = get("users", "userId", g.s("userId"));
                StringBuilder b = new StringBuilder(g.s("content"));
                for (Row c : where("comments", c -> c.s("talentId").equals(id))) b.append("\n").append(c.s("userName")).append(": ").append(c.s("comment"));
                return Row.with("title", author.s("userName"), "content", b.toString(), "img", author.s("userImg"));
            }
            case "10": {
                StringBuilder b = new StringBuilder(), links = new StringBuilder();
                for (Row p : where("posts", p -> p.s("userId").equals(id))) {
                    b.append(p.s("createtime")).append(" ").append(p.s("content")).append("\n");
                    links.append("<p><a href=\"/talentShowH5/jump?tid=").append(p.s("tid")).append("#").append(id).append("\">").append(esc(p.s("content"))).append("</a></p>");
                }
                return Row.with("title", "我的达人秀", "content", b.toString(), "img", "", "links", links.toString());
            }
            default: {
                StringBuilder b = new StringBuilder();
                for (Row c : where("comments", c -> find("posts", "tid", c.s("talentId")) != null && find("posts", "tid", c.s("talentId")).s("userId").equals(id)))
                    b.append(c.s("userName")).append(": ").append(c.s("comment")).append("\n");
                return Row.with("title", "评论消息", "content", b.toString(), "img", "");
            }
        }
    }

    Object shareByTypeAndId(Req q) {
        Row r = describe(q.p("type"), q.p("shareId"));
        r.put("link", "page/" + q.p("type") + "/" + q.p("shareId"));
        return r;
    }

    Object appUseView(Req q) {
        String type = q.p("type").equals("0") ? "7" : q.p("type").equals("2") ? "4" : "9";
        describe(type, q.p("useId"));
        return Row.with("link", "page/" + type + "/" + q.p("useId"));
    }

    private Object im(String imAccid, String title) {
        return Row.with("imAccid", imAccid, "title", title);
    }

    Object getStoreImIdByStoreId(Req q) {
        user(q);
        Row st = get("stores", "storeId", q.p("storeId"));
        return im(storeIm(st), st.s("storeName"));
    }

    /** What the IM service knows of the accounts this backend issued: each IM id's nickname (no token: the IM service asks). */
    Object im_profiles(Req q) {
        List<Row> l = new ArrayList<>();
        for (String id : q.p("imAccids").split(",")) {
            Row u = find("users", "imAccid", id);
            if (u != null) l.add(Row.with("imAccid", id, "nickName", u.s("userName")));
        }
        return l;
    }

    Object getUserImIdByUserId(Req q) {
        user(q);
        Row u = get("users", "userId", q.p("userId"));
        return im(u.s("imAccid"), u.s("userName"));
    }

    Object getCompanyImIdByStoreId(Req q) {
        user(q);
        Row c = get("companies", "companyId", q.p("companyId"));
        return im(get("users", "userId", c.s("companyUserId")).s("imAccid"), c.s("companyName"));
    }

    Object getSysImIdByStoreId(Req q) {
        user(q);
        return im(((Row) s.seed.get("initParam")).s("adminImAccid"), "客服");
    }

    Object doQueryStoreIm(Req q) {
        user(q);
        return say("正在连接客服", storeIm(get("stores", "storeId", q.p("storeId"))));
    }

    /** Money in or out of the wallet, written to the flow list. */
    void flow(Row u, double amount, String dealType) {
        if (u.d("accPrice") + amount < -0.001) throw fail(500101, "余额不足");
        u.put("accPrice", money(u.d("accPrice") + amount));
        insert("flows", "id", Row.with("userId", u.s("userId"), "dealPrice", money(Math.abs(amount)), "dealType", dealType, "moneyType", amount < 0 ? "out" : "in"));
    }

    Object doQueryMyWallet(Req q) {
        Row u = user(q);
        return Row.with("userId", u.n("userId"), "accPrice", u.d("accPrice"), "accCashPrice", money(u.d("accPrice") - u.d("accRedPrice")), "payRedPrice", u.d("accRedPrice"));
    }

    Object my_balance(Req q) {
        return user(q).d("accPrice");
    }

    Object flow_information(Req q) {
        String id = user(q).s("userId");
        List<Row> l = where("flows", f -> f.s("userId").equals(id));
        java.util.Collections.reverse(l);
        return q.page(l);
    }

    Object doExtApply(Req q) {
        Row u = user(q);
        double amount = q.d("extPrice");
        if (amount <= 0 || amount > u.d("accPrice") - u.d("accRedPrice") + 0.001) throw fail(500101, "可提现金额不足");
        flow(u, -amount, "ext");
        return say("提现申请已提交", null);
    }

    Object ok_withdraw(Req q) {
        return doExtApply(q);
    }

    Object update_bank_card_info(Req q) {
        Row u = user(q);
        Row bank = null;
        for (Row b : Row.list(((Row) s.seed.get("initParam")).get("bank_type"))) if (b.s("id").equals(q.p("bankType"))) bank = b;
        if (bank == null || q.p("bankCard").isEmpty() || q.p("bankUserName").isEmpty()) throw fail(500101, "请填写完整的银行卡信息");
        u.put("bankType", q.p("bankType"));
        u.put("bankTypeName", bank.s("name"));
        u.put("bankCard", q.p("bankCard"));
        u.put("bankUserName", q.p("bankUserName"));
        return null;
    }

    Object inquire_address(Req q) {
        String id = user(q).s("userId");
        return where("addresses", a -> a.s("userId").equals(id));
    }

    private void setDefault(Row a, String flag) {
        if (flag.equals("1")) for (Row o : table("addresses")) if (o.s("userId").equals(a.s("userId"))) o.put("defaultFlag", "0");
        a.put("defaultFlag", flag.equals("1") ? "1" : "0");
    }

    Object save_address(Req q) {
        Row u = user(q);
        Row a = Row.with("userId", u.s("userId"));
        for (String k : new String[]{"contactName", "contactPhone", "province", "city", "district", "provinceName", "cityName", "districtName", "address"}) a.put(k, q.p(k));
        if (q.p("contactName").isEmpty() || q.p("contactPhone").isEmpty() || q.p("address").isEmpty()) throw fail(500101, "请填写完整的收货地址");
        insert("addresses", "addrId", a);
        setDefault(a, q.p("defaultFlag"));
        return a;
    }

    private Row myAddress(Req q) {
        Row a = get("addresses", "addrId", q.p("addrId"));
        if (!a.s("userId").equals(user(q).s("userId"))) throw fail(500101, "没有找到: " + q.p("addrId"));
        return a;
    }

    Object change_address(Req q) {
        setDefault(myAddress(q), q.p("defaultFlag"));
        return null;
    }

    Object delet_address(Req q) {
        table("addresses").remove(myAddress(q));
        return null;
    }

    Object have_reb(Req q) {
        return table("redEnvelopes").isEmpty() ? "0" : "1";
    }

    Object grab_the_red_envelope(Req q) {
        Row u = user(q);
        if (table("redEnvelopes").isEmpty() || u.s("grabbedRed").equals("1")) throw new BackendServer.Fail(500607, "红包已被抢光啦", null);
        double amount = table("redEnvelopes").remove(0).d("amount");
        flow(u, amount, "red");
        u.put("accRedPrice", money(u.d("accRedPrice") + amount));
        u.put("grabbedRed", "1");
        return say("恭喜您抢到红包", String.valueOf(amount));
    }

    /** The H5 page behind a share or appUseView link. */
    String page(String type, String id) {
        Row d = describe(type, id);
        String img = d.s("img").isEmpty() ? "" : "<img src=\"" + (d.s("img").startsWith("img/") ? "/" : "") + d.s("img") + "\" width=\"120\">";
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(d.s("title")) + "</title></head><body><h3>" + esc(d.s("title")) + "</h3>" + img
                + "<p>" + esc(d.s("content")).replace("\n", "<br>") + "</p>" + d.s("links") + "</body></html>";
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
