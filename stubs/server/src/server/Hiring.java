/*
 * Part of the backend stand-in (see BackendServer): workers, companies, demands and construction orders.
 * A demand row is also its work order (orderId = needId). statusFlag: 0 open, -1 taken with the deposit unpaid,
 * 4 deposit paid (the worker quotes), 5 working, 6 the worker has finished, 8 the owner has accepted (to review), 9 reviewed.
 * While working, either the whole price is paid once (isAgreeBatch 0, isPay) or in three stages of 10/50/40%
 * (batchPayStatus 0, 3, 6 unpaid; 1, 4, 7 paid and the worker confirms; 2, 5 the owner confirms).
 */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class Hiring extends Area {
    /** The deposit is this part of the owner's budget. */
    static final double DEPOSIT_RATE = 0.1;
    static final double[] STAGES = {0.1, 0.5, 0.4};

    Row company(Row c, Req q) {
        Row r = c.pick();
        r.put("companyTeamNumber", String.valueOf(Row.list(c.get("workerIds")).size()));
        r.put("distance", Shopping.distance(q, c.d("lat"), c.d("lng")));
        return r;
    }

    private List<Row> workerList(Predicate<Row> p) {
        List<Row> l = new ArrayList<>();
        for (Row u : where("users", u -> u.s("userType").equals("1") && p.test(u))) l.add(s.area(Account.class).info(u));
        return l;
    }

    Object workers(Req q) {
        return q.page(Shopping.sort(workerList(u -> Shopping.inCity(q, Row.with("cityName", u.s("serviceCity")))
                && (q.p("workerType").isEmpty() || u.s("workerType").equals(q.p("workerType")))
                && (q.p("workerLevel").isEmpty() || u.s("workerLevel").equals(q.p("workerLevel")))), q.p("sort"), q.p("order")));
    }

    Object do_query_user_excellent(Req q) {
        return workerList(u -> u.s("excellentWorker").equals("1"));
    }

    Object worker_info(Req q) {
        Row w = get("users", "userId", q.p("userId"));
        Row r = s.area(Account.class).info(w);
        Row me = userOrNull(q);
        r.put("isFollowStatus", me != null && find("follows", "key", me.s("userId") + "/" + w.s("userId")) != null ? "1" : "0");
        return r;
    }

    Object workers_works(Req q) {
        return q.page(where("works", w -> w.s("userId").equals(q.p("userId"))));
    }

    Object workers_good_works(Req q) {
        return q.page(table("works"));
    }

    Object doQueryWorkerComment(Req q) {
        return q.page(where("workComments", c -> c.s("workId").equals(q.p("workId"))));
    }

    Object worker_comment(Req q) {
        return doQueryWorkerComment(q);
    }

    Object doQueryCompanyList(Req q) {
        List<Row> l = new ArrayList<>();
        for (Row c : table("companies")) l.add(company(c, q));
        return q.page(l);
    }

    Object decorate_company(Req q) {
        List<Row> l = new ArrayList<>();
        for (Row c : table("companies")) {
            Row r = company(c, q);
            r.putAll(Row.with("storeId", c.n("companyId"), "storeName", c.s("companyName"), "storeUrl", c.s("companyUrl"), "storeScore", "5",
                    "storePhone", get("users", "userId", c.s("companyUserId")).s("userPhone"), "storeAddr", c.s("companyAddr"), "productOrderTotal", 0, "juli", r.s("distance")));
            l.add(r);
        }
        return q.page(Shopping.sort(l, q.p("sort"), q.p("order")));
    }

    Object doQueryCompanyTeamList(Req q) {
        List<?> ids = Row.list(get("companies", "companyId", q.p("companyId")).get("workerIds"));
        return q.page(workerList(u -> ids.contains(u.n("userId"))));
    }

    Object doSaveNewHouseDecoration(Req q) {
        if (q.p("contacts").isEmpty() || q.p("contactPhone").isEmpty()) throw fail(500101, "请填写联系人和电话");
        Row r = new Row();
        for (String k : new String[]{"houseType", "houseArea", "contacts", "contactPhone", "province", "city", "area", "startDate", "constructionAddress"}) r.put(k, q.p(k));
        return insert("newHouseDecorations", "id", r);
    }

    private Object certify(Req q, List<String> files) {
        Row u = user(q);
        Row type = null, level = null;
        Row init = (Row) s.seed.get("initParam");
        for (Row t : Row.list(init.get("worker_type"))) if (t.s("id").equals(q.p("workerType"))) type = t;
        for (Row t : Row.list(init.get("worker_level"))) if (t.s("id").equals(q.p("workerLevel"))) level = t;
        if (type == null || level == null || q.p("userCardName").isEmpty() || q.p("userCardNumber").isEmpty()) throw fail(500101, "请填写完整的认证信息");
        u.put("statusFlag", "3");
        return insert("certifications", "id", Row.with("userId", u.s("userId"), "workerType", type.s("id"), "workerTypeName", type.s("name"), "workerLevel", level.s("id"),
                "workerLevelName", level.s("name"), "userCardName", q.p("userCardName"), "userCardNumber", q.p("userCardNumber"), "serviceCity", q.p("serviceCity"),
                "workerPrice", q.p("workerPrice"), "workerFile", files, "userCardFrontpic", String.join("", q.files("userCardFrontpic")),
                "userCardBehindpic", String.join("", q.files("userCardBehindpic"))));
    }

    Object do_upload_user_worker_img(Req q) {
        List<String> files = new ArrayList<>();
        for (Row f : Row.list(Row.of(BackendServer.GSON.fromJson(q.p("workerFile").isEmpty() ? "[]" : q.p("workerFile"), Object.class)))) files.add(f.s("fileUrl"));
        return certify(q, files);
    }

    Object worker_verified(Req q) {
        return certify(q, q.files("workerFile"));
    }

    /** The ID card photos of step 2: for the sender's latest certification (the latest of all when no token is sent). */
    Object do_upload_user_ids_img(Req q) {
        if (q.files("userCardFrontpic").isEmpty() || q.files("userCardBehindpic").isEmpty()) throw fail(500101, "请上传身份证正反面照片");
        Row me = userOrNull(q), c = null;
        for (Row x : table("certifications")) if (me == null || x.s("userId").equals(me.s("userId"))) c = x;
        if (c == null) throw fail(500101, "请先填写认证信息");
        c.put("userCardFrontpic", q.files("userCardFrontpic").get(0));
        c.put("userCardBehindpic", q.files("userCardBehindpic").get(0));
        return null;
    }

    /** A demand with everything the lists and details read. */
    Row demand(Row d) {
        Row r = d.pick();
        List<String> imgs = new ArrayList<>();
        for (Object o : Row.list(d.get("imgs"))) imgs.add(String.valueOf(o));
        List<Row> files = new ArrayList<>();
        for (String i : imgs) files.add(Row.with("fileUrl", i, "needId", d.n("needId")));
        Row owner = get("users", "userId", d.s("userId"));
        r.remove("imgs");
        r.putAll(Row.with("needImg", imgs, "needPic", imgs.isEmpty() ? "" : imgs.get(0), "fileBeans", files, "userName", owner.s("userName"), "imAccid", owner.s("imAccid"),
                "needTime", d.s("startTime"), "needRequire", d.s("workerLevelName"), "workerTypeName", d.s("workeTypeName"), "orderStatus", d.s("statusFlag"),
                "orderDepositPrice", money(d.d("needPrice") * DEPOSIT_RATE), "lat", d.get("needLat"), "lng", d.get("needLng")));
        for (String k : new String[]{"orderPrice", "orderPriceOne", "orderPriceTwo", "orderPriceThree"}) r.putIfAbsent(k, 0.0);
        r.putIfAbsent("workId", 0L);
        for (String k : new String[]{"workName", "workPhone", "isAgreeBatch", "isPay", "batchPayStatus"}) r.putIfAbsent(k, "");
        return r;
    }

    private List<Row> demands(Predicate<Row> p) {
        List<Row> l = new ArrayList<>();
        for (Row d : table("demands")) if (p.test(d)) l.add(0, demand(d));
        return l;
    }

    Object release_demand(Req q) {
        Row u = user(q);
        if (q.p("needContent").trim().isEmpty() || q.d("needPrice") <= 0) throw fail(500101, "请填写需求内容和预算");
        Row init = (Row) s.seed.get("initParam");
        String typeName = "", levelName = "";
        for (Row t : Row.list(init.get("worker_type"))) if (t.s("id").equals(q.p("workeType"))) typeName = t.s("name");
        for (Row t : Row.list(init.get("worker_level"))) if (t.s("id").equals(q.p("workerLevel"))) levelName = t.s("name");
        List<String> imgs = new ArrayList<>(q.files("needFile"));
        String video = "";
        for (Row f : Row.list(Row.of(BackendServer.GSON.fromJson(q.p("list").isEmpty() ? "[]" : q.p("list"), Object.class)))) {
            if (f.s("fileUrl").matches("(?i).*\\.(mp4|3gp|mov)$")) video = f.s("fileUrl");
            else imgs.add(f.s("fileUrl"));
        }
        Row d = Row.with("userId", u.n("userId"), "needContent", q.p("needContent"), "needPrice", q.d("needPrice"), "needPhone", q.p("needPhone"), "contacts", q.p("contacts"),
                "needType", q.p("needType"), "workerLevel", q.p("workerLevel"), "workerLevelName", levelName, "workeType", q.p("workeType"), "workeTypeName", typeName,
                "provinceName", q.p("provinceName"), "cityName", q.p("cityName").isEmpty() ? q.p("serviceCity") : q.p("cityName"), "districtName", q.p("districtName"),
                "province", q.p("province"), "city", q.p("city"), "district", q.p("district"), "address", q.p("address"), "needLat", q.d("needLat"), "needLng", q.d("needLng"),
                "startTime", q.p("startTime").isEmpty() ? q.p("needTime") : q.p("startTime"), "imgs", imgs, "isHaveVideo", video.isEmpty() ? "1" : "0", "videoUrl", video,
                "isAuthenticationWorker", q.p("isAuthenticationWorker"), "statusFlag", "0", "createtime", now(), "depositPaid", "0", "paidTotal", 0.0);
        insert("demands", "orderId", d);
        d.put("needId", d.n("orderId"));
        Row w = q.p("workId").isEmpty() ? null : find("users", "userId", q.p("workId"));
        if (w != null && w.s("userType").equals("1")) take(d, w);
        if (q.files("needFile").isEmpty() && !q.params.containsKey("needTime")) return null;
        String payId = "D" + s.id();
        table("payments").add(Row.with("payId", payId, "amount", money(d.d("needPrice") * DEPOSIT_RATE), "userId", u.s("userId"), "status", "0"));
        s.paidActions.put(payId, () -> depositPaid(d));
        return Row.with("payId", payId, "payMoney", String.valueOf(money(d.d("needPrice") * DEPOSIT_RATE)));
    }

    private void depositPaid(Row d) {
        d.put("depositPaid", "1");
        d.put("paidTotal", money(d.d("paidTotal") + d.d("needPrice") * DEPOSIT_RATE));
        if (d.s("statusFlag").equals("-1")) d.put("statusFlag", "4");
    }

    /** A worker takes an open demand. */
    private void take(Row d, Row w) {
        if (!w.s("userType").equals("1")) throw fail(500101, "请先认证成为工人");
        if (!d.s("statusFlag").equals("0")) throw fail(500101, "该订单已被抢");
        if (d.s("userId").equals(w.s("userId"))) throw fail(500101, "不能抢自己发布的订单");
        d.putAll(Row.with("workId", w.n("userId"), "workName", w.s("userName"), "workPhone", w.s("userPhone"), "statusFlag", d.s("depositPaid").equals("1") ? "4" : "-1"));
    }

    Object new_publish(Req q) {
        Row u = userOrNull(q);
        return q.page(demands(d -> u == null ? d.s("statusFlag").equals("0") : d.s("userId").equals(u.s("userId"))));
    }

    Object HomeToday(Req q) {
        return q.page(demands(d -> d.s("statusFlag").equals("0") && Shopping.inCity(q, d)));
    }

    Object do_query_OrderListByWorkerType(Req q) {
        return q.page(demands(d -> d.s("statusFlag").equals("0") && Shopping.inCity(q, d) && (q.p("workerType").isEmpty() || d.s("workeType").equals(q.p("workerType")))));
    }

    Object can_grab_publish(Req q) {
        return q.page(demands(d -> d.s("statusFlag").equals("0")));
    }

    Object do_query_byWorkerOrderID(Req q) {
        return demand(get("demands", "orderId", q.p("orderId")));
    }

    Object doQueryNeedById(Req q) {
        return demand(get("demands", "needId", q.p("needId")));
    }

    Object getOrderStatusById(Req q) {
        return String.valueOf(get("demands", "orderId", q.p("orderId")).s("statusFlag").equals("0"));
    }

    Object do_Robbing_orderStatus(Req q) {
        take(get("demands", "orderId", q.p("orderId")), user(q));
        return null;
    }

    Object worker_grab_order(Req q) {
        do_Robbing_orderStatus(q);
        return say("抢单成功", null);
    }

    Object do_query_my_need(Req q) {
        Row u = user(q);
        return q.page(demands(d -> d.s("userId").equals(u.s("userId"))));
    }

    /** Work orders of one side: statusFlag "5" those under way, "6" those finished, "0" all. */
    private List<Row> workOrders(Req q, String side, String userId) {
        String list = q.p("statusFlag").isEmpty() ? q.p("orderStatus") : q.p("statusFlag");
        return q.page(demands(d -> d.s(side).equals(userId) && !d.s("statusFlag").equals("0")
                && (list.equals("6") ? d.s("statusFlag").equals("9") : !list.equals("5") || !d.s("statusFlag").equals("9"))));
    }

    Object owner_order(Req q) {
        return workOrders(q, "userId", user(q).s("userId"));
    }

    Object worker_order(Req q) {
        return workOrders(q, "workId", user(q).s("userId"));
    }

    Object do_query_OrderListByWorker(Req q) {
        return worker_order(q);
    }

    /** The order, checked against the sender when a token comes with the request. */
    private Row order(Req q, String side) {
        Row d = get("demands", "orderId", q.p("orderId"));
        Row u = userOrNull(q);
        if (u != null && !d.s(side).equals(u.s("userId"))) throw fail(500101, "这不是您的订单");
        return d;
    }

    Object do_order_start_working(Req q) {
        Row d = order(q, "workId");
        if (!d.s("statusFlag").equals("4")) throw fail(500101, "订单状态不允许此操作");
        double price = q.d("orderPrice");
        if (price <= 0) throw fail(500101, "请输入订单金额");
        d.putAll(Row.with("orderPrice", money(price), "isAgreeBatch", q.p("isAgreeBatch").equals("1") ? "1" : "0", "isPay", "0", "batchPayStatus", "0", "statusFlag", "5",
                "orderPriceOne", money(price * STAGES[0]), "orderPriceTwo", money(price * STAGES[1]), "orderPriceThree", money(price * STAGES[2])));
        return null;
    }

    /** The next step of a confirm; the sent statusFlag and batchPayStatus must be the order's own. */
    Object do_orderStatus_confirm(Req q) {
        Row d = get("demands", "orderId", q.p("orderId"));
        String st = d.s("statusFlag"), batch = d.s("batchPayStatus");
        if (!st.equals(q.p("statusFlag")) || (st.equals("5") && d.s("isAgreeBatch").equals("1") && !batch.equals(q.p("batchPayStatus"))))
            throw fail(500101, "订单状态已变化，请刷新");
        if (st.equals("6")) finish(d);
        else if (st.equals("5") && d.s("isAgreeBatch").equals("0") && d.s("isPay").equals("1")) d.put("statusFlag", "6");
        else if (st.equals("5") && d.s("isAgreeBatch").equals("1") && "1 2 4 5".contains(batch)) d.put("batchPayStatus", String.valueOf(Long.parseLong(batch) + 1));
        else if (st.equals("5") && d.s("isAgreeBatch").equals("1") && batch.equals("7")) d.put("statusFlag", "6");
        else throw fail(500101, "订单状态不允许此操作");
        return null;
    }

    /** The owner accepts the work: the worker is paid what the owner has paid. */
    private void finish(Row d) {
        d.put("statusFlag", "8");
        s.area(Account.class).flow(get("users", "userId", d.s("workId")), d.d("paidTotal"), "needorder");
    }

    Object o_orderStatus_confirm(Req q) {
        Row d = get("demands", "orderId", q.p("orderId"));
        user(q);
        String to = q.p("statusFlag"), st = d.s("statusFlag");
        if (to.equals("5") && st.equals("4")) {
            d.putAll(Row.with("statusFlag", "5", "isAgreeBatch", "0", "isPay", "0", "batchPayStatus", "0"));
            d.putIfAbsent("orderPrice", d.d("needPrice"));
        } else if (to.equals("7") && st.equals("5")) d.put("statusFlag", "6");
        else if (to.equals("8") && st.equals("6")) finish(d);
        else throw fail(500101, "订单状态不允许此操作");
        return null;
    }

    Object do_order_rest(Req q) {
        Row d = get("demands", "orderId", q.p("orderId"));
        Row u = user(q);
        if (!u.s("userId").equals(d.s("workId")) && !u.s("userId").equals(d.s("userId"))) throw fail(500101, "这不是您的订单");
        if (!d.s("statusFlag").equals("-1") && !d.s("statusFlag").equals("4")) throw fail(500101, "施工已开始，不能取消");
        for (String k : new String[]{"workId", "workName", "workPhone"}) d.remove(k);
        d.put("statusFlag", "0");
        return null;
    }

    /** Pays what is due on a work order now: the deposit, the whole price or the current stage. */
    Object payWorkerOrderMoney(Req q) {
        Row d = order(q, "userId");
        Row u = user(q);
        String st = d.s("statusFlag"), batch = d.s("batchPayStatus");
        double amount;
        if (st.equals("-1")) amount = d.d("needPrice") * DEPOSIT_RATE;
        else if (st.equals("5") && d.s("isAgreeBatch").equals("0") && d.s("isPay").equals("0")) amount = d.d("orderPrice");
        else if (st.equals("5") && d.s("isAgreeBatch").equals("1") && "0 3 6".contains(batch)) amount = d.d("orderPrice") * STAGES[Integer.parseInt(batch) / 3];
        else throw fail(500101, "当前没有需要支付的款项");
        double paid = money(amount);
        return s.area(Buying.class).pay(q, u, "W" + s.id(), paid, "needorder", () -> {
            if (st.equals("-1")) {
                if (d.s("statusFlag").equals("-1")) depositPaid(d);
                return;
            }
            if (!d.s("statusFlag").equals("5") || !d.s("batchPayStatus").equals(batch) || d.s("isPay").equals("1")) return;
            d.put("paidTotal", money(d.d("paidTotal") + paid));
            if (d.s("isAgreeBatch").equals("0")) d.put("isPay", "1");
            else d.put("batchPayStatus", String.valueOf(Long.parseLong(batch) + 1));
        });
    }

    private Object confirmPaid(Req q) {
        user(q);
        return s.area(Buying.class).confirm(q.p("payId"), q.p("tradeNo"));
    }

    Object doPayOrderDeposit(Req q) {
        return confirmPaid(q);
    }

    Object doPayOrderBatchSuccess(Req q) {
        return confirmPaid(q);
    }

    Object doPayOrderTailSuccess(Req q) {
        return confirmPaid(q);
    }

    Object owner_turnover(Req q) {
        return confirmPaid(q);
    }

    Object owner_Tail_(Req q) {
        return confirmPaid(q);
    }

    /** Legacy: the deposit still to pay on an order, as a payment to start with owner_get_params. */
    Object server_no_pay(Req q) {
        Row d = order(q, "userId");
        if (d.s("depositPaid").equals("1")) throw fail(500101, "定金已支付");
        String payId = "D" + s.id();
        table("payments").add(Row.with("payId", payId, "amount", money(d.d("needPrice") * DEPOSIT_RATE), "userId", d.s("userId"), "status", "0"));
        s.paidActions.put(payId, () -> depositPaid(d));
        return Row.with("payId", payId, "payMoney", String.valueOf(money(d.d("needPrice") * DEPOSIT_RATE)));
    }

    /** Legacy: the final payment of an order at the agreed price. */
    Object owner_Tail(Req q) {
        Row d = order(q, "userId");
        if (!d.s("statusFlag").equals("5") && !d.s("statusFlag").equals("6") || d.s("isPay").equals("1")) throw fail(500101, "当前没有需要支付的款项");
        double price = q.d("orderPrice") > 0 ? q.d("orderPrice") : d.d("orderPrice");
        String payId = "T" + s.id();
        table("payments").add(Row.with("payId", payId, "amount", money(price), "userId", d.s("userId"), "status", "0"));
        s.paidActions.put(payId, () -> {
            d.put("isPay", "1");
            d.put("paidTotal", money(d.d("paidTotal") + price));
        });
        return Row.with("payId", payId, "payMoney", String.valueOf(money(price)));
    }

    /** Legacy: the Alipay order text (payType 1) or the WeChat fields (2) of a payment made before. */
    Object owner_get_params(Req q) {
        Row p = get("payments", "payId", q.p("payId"));
        Row u = user(q);
        Runnable action = s.paidActions.get(p.s("payId"));
        Object r = s.area(Buying.class).pay(q, u, p.s("payId"), p.d("amount"), "needorder", action);
        return q.p("payType").equals("1") ? ((Row) r).s("payBody") : r;
    }

    Object server_order_comment(Req q) {
        Row d = order(q, "userId");
        Row u = user(q);
        if (!d.s("statusFlag").equals("8")) throw fail(500101, "订单状态不允许此操作");
        if (q.p("orderComment").trim().isEmpty()) throw fail(500101, "请输入评价内容");
        List<Row> files = new ArrayList<>();
        for (String f : q.files("commentFile")) files.add(Row.with("fileUrl", f));
        boolean named = !q.p("isShowName").equals("0");
        insert("workComments", "id", Row.with("workId", d.s("workId"), "orderId", d.s("orderId"), "orderScore", q.p("orderScore"), "orderComment", q.p("orderComment"),
                "userName", named ? u.s("userName") : "匿名用户", "userImg", named ? u.s("userImg") : "img/avatar.png", "list", files, "createTime", now()));
        Row w = get("users", "userId", d.s("workId"));
        double sum = 0;
        List<Row> all = where("workComments", c -> c.s("workId").equals(w.s("userId")));
        for (Row c : all) sum += c.d("orderScore");
        w.put("workerScore", String.format("%.1f", sum / all.size()));
        d.put("statusFlag", "9");
        return null;
    }
}
