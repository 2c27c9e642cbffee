/* Part of the backend stand-in (see BackendServer): cart, goods orders, payments, reviews, coupons, the seller's orders. */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Buying extends Area {

    /** The goods row and its sku for a sku id. */
    Row[] sku(String skuId) {
        for (Row g : table("goods")) for (Row k : g.rows("skus")) if (k.s("skuId").equals(skuId)) return new Row[]{g, k};
        throw fail(500101, "商品规格不存在: " + skuId);
    }

    Object add_shopping_cart(Req q) {
        Row u = user(q);
        sku(q.p("skuId"));
        if (q.n("number") <= 0) throw fail(500101, "请选择数量");
        Row c = find("carts", "key", u.s("userId") + "/" + q.p("skuId"));
        if (c == null) insert("carts", "id", Row.with("key", u.s("userId") + "/" + q.p("skuId"), "userId", u.s("userId"), "skuId", q.p("skuId"), "number", q.n("number")));
        else c.put("number", c.n("number") + q.n("number"));
        return null;
    }

    Object change_number(Req q) {
        Row u = user(q);
        Row c = get("carts", "key", u.s("userId") + "/" + q.p("skuId"));
        if (q.n("number") <= 0) table("carts").remove(c);
        else c.put("number", q.n("number"));
        return null;
    }

    /** One order line: the product and sku as the order lists show them. */
    Row line(String skuId, long number, boolean group) {
        Row[] gk = sku(skuId);
        List<Row> attrs = gk[1].rows("attrs");
        Row st = get("stores", "storeId", gk[0].s("storeId"));
        double price = group ? gk[1].d("assemblePrice") : gk[1].d("skuPrice");
        return Row.with("skuId", gk[1].n("skuId"), "skuName", gk[1].s("skuName"), "skuPrice", price, "productId", gk[0].n("productId"), "productName", gk[0].s("productName"),
                "mainUrl", gk[0].s("mainUrl"), "number", number, "productPrice", price, "productActualPrice", money(price * number), "proStar", "0",
                "productAttrVos", attrs, "storeId", st.n("storeId"), "imAccid", storeIm(st), "title", st.s("storeName"));
    }

    Object inquire_shopping_cart(Req q) {
        Row u = user(q);
        Map<String, Row> byStore = new LinkedHashMap<>();
        for (Row c : where("carts", c -> c.s("userId").equals(u.s("userId")))) {
            Row l = line(c.s("skuId"), c.n("number"), false);
            l.put("skuPrice", l.d("productPrice"));
            byStore.computeIfAbsent(l.s("storeId"), k -> Row.with("storeId", l.n("storeId"), "storeName", l.s("title"), "productVos", new ArrayList<Row>()))
                    .rows("productVos").add(l);
        }
        return new ArrayList<>(byStore.values());
    }

    /** The lines of an orderSku text [{"skuId":..,"number":..}], grouped by store. */
    Map<String, List<Row>> lines(String orderSku, boolean group) {
        Map<String, List<Row>> byStore = new LinkedHashMap<>();
        List<Row> skus = Row.list(Row.of(BackendServer.GSON.fromJson(orderSku.isEmpty() ? "[]" : orderSku, Object.class)));
        for (Row k : skus) {
            if (k.n("number") <= 0) throw fail(500101, "请选择数量");
            Row l = line(k.s("skuId"), k.n("number"), group);
            byStore.computeIfAbsent(l.s("storeId"), x -> new ArrayList<>()).add(l);
        }
        if (byStore.isEmpty()) throw fail(500101, "请选择商品");
        return byStore;
    }

    Object creat_order(Req q) {
        user(q);
        double total = 0;
        List<Row> all = new ArrayList<>();
        for (List<Row> l : lines(q.p("orderSku"), false).values()) for (Row r : l) {
            total += r.d("productActualPrice");
            all.add(r);
        }
        return Row.with("orderPrice", money(total), "orderProductVos", all);
    }

    /** The best coupon the user holds for this store and total (null when none fits). */
    Row coupon(Row u, String storeId, double total) {
        Row best = null;
        for (Row c : where("coupons", c -> c.s("userId").equals(u.s("userId")) && c.s("storeId").equals(storeId) && c.s("used").equals("0") && c.d("arrivePrice") <= total))
            if (best == null || c.d("reductionPrice") > best.d("reductionPrice")) best = c;
        return best;
    }

    Object sure_order(Req q) {
        Row u = user(q);
        boolean group = q.p("orderType").equals("3");
        Map<String, List<Row>> byStore = lines(q.p("orderSku"), group);
        Row gr = null;
        if (group) {
            Row first = byStore.values().iterator().next().get(0);
            if (q.p("groupNo").isEmpty() || q.p("groupNo").equals("-1")) {
                Row g = get("goods", "productId", first.s("productId"));
                if (!g.s("assembleStatusMain").equals("1")) throw fail(500101, "该商品未开启拼单");
                gr = insert("groups", "id", Row.with("groupNo", "G" + s.id(), "productId", g.s("productId"), "actUserId", u.s("userId"), "userName", u.s("userName"),
                        "userImg", u.s("userImg"), "size", Long.parseLong(g.s("assembleNumber")), "createTime", System.currentTimeMillis(), "endTime", System.currentTimeMillis() + 86400000L));
            } else {
                gr = get("groups", "groupNo", q.p("groupNo"));
                if (!s.area(Shopping.class).groups(gr.s("productId")).stream().anyMatch(x -> x.s("groupNo").equals(q.p("groupNo")))) throw fail(500101, "该团已结束");
                for (Row m : gr.rows("groupList")) if (m.s("actUserId").equals(u.s("userId"))) throw fail(500101, "您已在该团中");
            }
            gr.rows("groupList").add(Row.with("actUserId", u.s("userId"), "groupNo", gr.s("groupNo"), "userImg", u.s("userImg"), "userName", u.s("userName")));
        }
        String orderNumber = "N" + System.currentTimeMillis() + s.id(), payId = "P" + s.id();
        Row firstOrder = null;
        double sum = 0;
        for (Map.Entry<String, List<Row>> e : byStore.entrySet()) {
            Row st = get("stores", "storeId", e.getKey());
            double total = 0;
            for (Row l : e.getValue()) total += l.d("productActualPrice");
            Row c = coupon(u, e.getKey(), total);
            if (c != null) {
                c.put("used", "1");
                total -= c.d("reductionPrice");
            }
            Row o = insert("orders", "orderId", Row.with("orderNumber", orderNumber, "payId", payId, "userId", u.s("userId"), "storeId", st.n("storeId"), "storeName", st.s("storeName"),
                    "storePhone", st.s("storePhone"), "orderType", q.p("orderType"), "orderSrc", q.p("orderSrc"), "groupNo", gr == null ? "" : gr.s("groupNo"), "orderStatus", "NoPay",
                    "orderTotalPrice", money(total), "postage", 0.0, "tradeNo", "", "createTime", now(), "orderProductVos", e.getValue()));
            if (firstOrder == null) firstOrder = o;
            sum += total;
            if (q.p("orderType").equals("1"))
                for (Row l : e.getValue()) table("carts").remove(find("carts", "key", u.s("userId") + "/" + l.s("skuId")));
        }
        if (gr != null && gr.s("orderMainId").isEmpty()) gr.put("orderMainId", firstOrder.s("orderId"));
        setAddress(u, orderNumber, "");
        return Row.with("orderId", firstOrder.n("orderId"), "orderNumber", orderNumber, "orderPrice", String.valueOf(money(sum)), "payId", payId);
    }

    /** Puts the address (the default one when addrId is empty) on the orders of an order number. */
    private void setAddress(Row u, String orderNumber, String addrId) {
        Row a = null;
        for (Row x : table("addresses"))
            if (x.s("userId").equals(u.s("userId")) && (addrId.isEmpty() ? x.s("defaultFlag").equals("1") : x.s("addrId").equals(addrId))) a = x;
        for (Row o : where("orders", o -> o.s("orderNumber").equals(orderNumber)))
            for (String k : new String[]{"addrId", "contactName", "contactPhone", "provinceName", "cityName", "districtName", "address"}) o.put(k, a == null ? "" : a.s(k));
    }

    Object queryOrderByOrderId(Req q) {
        Row u = user(q);
        return where("orders", o -> o.s("userId").equals(u.s("userId"))
                && (q.p("orderId").isEmpty() ? o.s("orderNumber").equals(q.p("orderNumber")) : o.s("orderId").equals(q.p("orderId"))));
    }

    Object updateCollectAddress(Req q) {
        List<Row> orders = where("orders", o -> o.s("orderNumber").equals(q.p("orderNumber")) && o.s("orderStatus").equals("NoPay"));
        if (orders.isEmpty()) throw fail(500101, "订单不存在或已支付");
        Row a = get("addresses", "addrId", q.p("addrId"));
        if (!a.s("userId").equals(orders.get(0).s("userId"))) throw fail(500101, "地址不存在");
        setAddress(get("users", "userId", a.s("userId")), q.p("orderNumber"), q.p("addrId"));
        return null;
    }

    /**
     * Pays for something: from the balance at once (payType 3), else returns what the Alipay (1) or WeChat (2) SDK is given;
     * then `paid` runs only when the confirm call comes. The payment is kept under its payId.
     */
    Object pay(Req q, Row u, String payId, double amount, String what, Runnable paid) {
        if (amount <= 0) throw fail(500101, "没有需要支付的金额");
        Row p = find("payments", "payId", payId);
        if (p == null) table("payments").add(p = Row.with("payId", payId));
        p.put("amount", money(amount));
        p.put("userId", u.s("userId"));
        p.put("payType", q.p("payType"));
        p.put("status", "0");
        s.paidActions.put(payId, paid);
        switch (q.p("payType")) {
            case "3":
                s.area(Account.class).flow(u, -amount, what);
                return confirm(payId, q.p("tradeNo"));
            case "1":
                // The order string has the fixed app_id standin and carries no sign or sign_type
                // field, so the Alipay SDK cannot complete a payment with it. The order is marked
                // paid only when payGoodsOrderSucc calls confirm.
                return Row.with("payId", payId, "payBody", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + payId + "&total_amount=" + money(amount) + "&subject=" + what);
            case "2":
                // The appid, partnerid and sign are fixed text, not a merchant account and a
                // signature over the other fields, so the WeChat SDK cannot complete a payment
                // with them. Here too the payment is marked paid only when confirm is called.
                return Row.with("payId", payId, "appid", "standin", "partnerid", "standin", "prepayid", "wx" + payId, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(s.random.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin");
            default:
                throw fail(500101, "不支持的支付方式");
        }
    }

    /** Marks a payment paid (once) and runs what it pays for. */
    Object confirm(String payId, String tradeNo) {
        Row p = get("payments", "payId", payId);
        if (p.s("status").equals("1")) return null;
        p.put("status", "1");
        p.put("tradeNo", tradeNo);
        Runnable r = s.paidActions.remove(payId);
        if (r != null) r.run();
        return null;
    }

    private Object payOrders(Req q, List<Row> orders) {
        Row u = user(q);
        orders.removeIf(o -> !o.s("userId").equals(u.s("userId")) || !o.s("orderStatus").equals("NoPay"));
        if (orders.isEmpty()) throw fail(500101, "订单不存在或已支付");
        double total = 0;
        for (Row o : orders) total += o.d("orderTotalPrice") + o.d("postage");
        return pay(q, u, orders.get(0).s("payId"), total, "goodsorder", () -> {
            for (Row o : orders) {
                o.put("orderStatus", "NoShip");
                for (Row l : o.rows("orderProductVos")) {
                    Row g = find("goods", "productId", l.s("productId"));
                    if (g != null) g.put("productTotalSales", g.n("productTotalSales") + l.n("number"));
                }
            }
        });
    }

    Object payNewGoodsOrder(Req q) {
        return payOrders(q, where("orders", o -> o.s("orderNumber").equals(q.p("orderNumber"))));
    }

    Object payDetailsGoodsOrder(Req q) {
        return payOrders(q, where("orders", o -> o.s("orderId").equals(q.p("orderId"))));
    }

    Object payGoodsOrderSucc(Req q) {
        user(q);
        return confirm(q.p("payId"), q.p("tradeNo"));
    }

    Object queryOrder(Req q) {
        Row u = user(q);
        List<Row> l = where("orders", o -> o.s("userId").equals(u.s("userId")) && (q.p("orderStatus").equals("0") || o.s("orderStatus").equals(q.p("orderStatus"))));
        java.util.Collections.reverse(l);
        return q.page(l);
    }

    /** The user's own order in the given state. */
    private Row myOrder(Req q, String status) {
        Row o = get("orders", "orderId", q.p("orderId"));
        if (!o.s("userId").equals(user(q).s("userId"))) throw fail(500101, "没有找到: " + q.p("orderId"));
        if (!status.contains(o.s("orderStatus"))) throw fail(500101, "订单状态不允许此操作");
        return o;
    }

    Object sureCollectGoods(Req q) {
        myOrder(q, "NoReceipt").put("orderStatus", "NoAppraise");
        return null;
    }

    Object sure_get_commodity(Req q) {
        return sureCollectGoods(q);
    }

    Object deleteOrder(Req q) {
        table("orders").remove(myOrder(q, "NoPay Success Close"));
        return null;
    }

    Object productOrderComment(Req q) {
        Row o = myOrder(q, "NoAppraise");
        Row u = user(q);
        if (q.p("productComment").trim().isEmpty()) throw fail(500101, "请输入评价内容");
        for (String skuId : q.p("productSkuIds").split(",")) {
            if (skuId.trim().isEmpty()) continue;
            List<Row> files = new ArrayList<>();
            Row a = insert("appraises", "appraisesId", Row.with("productId", sku(skuId.trim())[0].n("productId"), "skuId", skuId.trim(), "userId", u.s("userId"), "orderId", o.s("orderId"),
                    "userName", u.s("userName"), "userImg", u.s("userImg"), "productComment", q.p("productComment"), "productScore", "5", "isShowName", "1",
                    "createTime", System.currentTimeMillis(), "orderAppraisesFileBeans", files));
            for (String f : q.files("commentFile")) files.add(Row.with("fileId", s.id(), "appraisesId", a.n("appraisesId"), "fileUrl", f));
        }
        o.put("orderStatus", "Success");
        return null;
    }

    Object query_coupon(Req q) {
        Row u = user(q);
        return q.page(where("coupons", c -> c.s("userId").equals(u.s("userId")) && c.s("used").equals("0")));
    }

    Object get_coupon(Req q) {
        Row u = user(q);
        Row a = get("activities", "activityId", q.p("activityId"));
        if (find("coupons", "key", u.s("userId") + "/" + a.s("activityId")) != null) throw fail(500101, "您已领取过该优惠券");
        Row c = a.pick();
        c.putAll(Row.with("key", u.s("userId") + "/" + a.s("activityId"), "userId", u.s("userId"), "used", "0", "storeName", get("stores", "storeId", a.s("storeId")).s("storeName")));
        return insert("coupons", "couponId", c);
    }

    /** An order of the signed-in seller's store, in one of the given states. */
    private Row storeOrder(Req q, String status) {
        Row o = get("orders", "orderId", q.p("orderId"));
        if (!o.s("storeId").equals(user(q).s("storeId"))) throw fail(500101, "没有找到: " + q.p("orderId"));
        if (!status.contains(o.s("orderStatus"))) throw fail(500101, "订单状态不允许此操作");
        return o;
    }

    Object shop_order(Req q) {
        Row u = user(q);
        if (!u.s("isStore").equals("1")) throw fail(500101, "您还没有店铺");
        List<Row> l = where("orders", o -> o.s("storeId").equals(u.s("storeId")) && (q.p("orderStatus").equals("0") || o.s("orderStatus").equals(q.p("orderStatus"))));
        java.util.Collections.reverse(l);
        return q.page(l);
    }

    Object editPrice(Req q) {
        double price = q.d("updatePrice");
        if (price <= 0) throw fail(500101, "请输入正确的价格");
        storeOrder(q, "NoPay").put("orderTotalPrice", money(price));
        return null;
    }

    Object agreeCredit(Req q) {
        storeOrder(q, "NoPay").put("orderStatus", "NoShip");
        return null;
    }

    Object shipPro(Req q) {
        storeOrder(q, "NoShip").put("orderStatus", "NoReceipt");
        return null;
    }
}
