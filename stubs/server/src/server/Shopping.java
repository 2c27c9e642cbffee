/* Part of the backend stand-in (see BackendServer): ads, stores, goods, search, bargains and group buys. */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Shopping extends Area {

    /** Sorts by a column named as the app names it (push_level, store_score, ...); order "DESC" or ascending. */
    static List<Row> sort(List<Row> l, String column, String order) {
        if (column.isEmpty()) return l;
        StringBuilder key = new StringBuilder();
        for (String part : column.split("_")) key.append(key.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        Comparator<Row> c = Comparator.comparingDouble(r -> r.d(key.toString()));
        l.sort("DESC".equalsIgnoreCase(order) ? c.reversed() : c);
        return l;
    }

    /** Kilometres between the request's lat/lng and a point ("" when the request has none). */
    static String distance(Req q, double lat, double lng) {
        if (q.p("lat").isEmpty() || q.p("lng").isEmpty()) return "";
        double dLat = Math.toRadians(lat - q.d("lat")), dLng = Math.toRadians(lng - q.d("lng"));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(q.d("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format("%.1f", 12742 * Math.asin(Math.sqrt(a)));
    }

    static boolean inCity(Req q, Row r) {
        String city = q.p("serviceCity").replace("市", "");
        return city.isEmpty() || r.s("cityName").replace("市", "").equals(city);
    }

    Object queryAdPicture(Req q) {
        return where("ads", a -> a.s("adType").equals(q.p("adType")));
    }

    Object hot_recommend(Req q) {
        return q.page(where("ads", a -> a.s("adType").equals("5") && a.s("adCategory").equals(q.p("adCategory"))));
    }

    Row store(Row st, Req q) {
        Row r = st.pick();
        long total = 0;
        for (Row g : table("goods")) if (g.s("storeId").equals(st.s("storeId"))) total += g.n("productTotalSales");
        r.put("productOrderTotal", total);
        r.put("juli", distance(q, st.d("storeLat"), st.d("storeLng")));
        return r;
    }

    Object decorate_shop(Req q) {
        List<Row> l = new ArrayList<>();
        for (Row st : table("stores")) l.add(store(st, q));
        return q.page(sort(l, q.p("sort"), q.p("order")));
    }

    Object shop_info(Req q) {
        return store(get("stores", "storeId", q.p("storeId")), q);
    }

    Object store_activity(Req q) {
        return where("activities", a -> a.s("storeId").equals(q.p("storeId")));
    }

    Object shop_evaluation(Req q) {
        List<Row> l = new ArrayList<>();
        for (Row a : table("appraises")) {
            Row g = find("goods", "productId", a.s("productId"));
            if (g != null && g.s("storeId").equals(q.p("storeId"))) {
                Row r = a.pick("userName", "userImg");
                r.put("createTime", time(a.n("createTime")));
                r.put("storeComment", a.s("productComment"));
                l.add(r);
            }
        }
        return q.page(l);
    }

    Object doApplyStore(Req q) {
        Row u = user(q);
        if (q.p("name").isEmpty() || q.p("contactPhone").isEmpty()) throw fail(500101, "请填写完整的店铺信息");
        u.put("isStore", "2");
        return insert("storeApplies", "id", Row.with("userId", u.s("userId"), "name", q.p("name"), "productCategory", q.p("productCategory"),
                "contactPhone", q.p("contactPhone"), "storeAddress", q.p("storeAddress"), "statusFlag", "0"));
    }

    /** A goods row as the lists show it: no sku or picture arrays. */
    Row product(Row g) {
        Row r = g.pick();
        r.remove("skus");
        r.remove("pics");
        Row st = find("stores", "storeId", g.s("storeId"));
        r.put("storeName", st == null ? "" : st.s("storeName"));
        r.put("storeUrl", st == null ? "" : st.s("storeUrl"));
        r.putIfAbsent("statusFlag", "0");
        return r;
    }

    private List<Row> products(List<Row> goods) {
        List<Row> l = new ArrayList<>();
        for (Row g : goods) l.add(product(g));
        return l;
    }

    Object GetShoping(Req q) {
        return q.page(products(where("goods", g -> (q.p("categoryId").isEmpty() || g.s("categoryId").equals(q.p("categoryId"))) && inCity(q, get("stores", "storeId", g.s("storeId"))))));
    }

    Object ProductPush(Req q) {
        return q.page(sort(products(where("goods", g -> inCity(q, get("stores", "storeId", g.s("storeId"))))), "product_total_sales", "DESC"));
    }

    Object commodity_list(Req q) {
        return q.page(products(where("goods", g -> g.s("storeId").equals(q.p("storeId")))));
    }

    /** The detail of a product with its pictures, skus, open group buys and reviews. */
    Object QueryProduct(Req q) {
        Row g = get("goods", "productId", q.p("productId"));
        Row r = product(g);
        List<Row> pics = new ArrayList<>();
        for (Object p : (List<?>) g.get("pics")) pics.add(Row.with("picUrl", p));
        r.put("productPicVos", pics);
        List<Row> skus = new ArrayList<>();
        for (Row k : g.rows("skus")) {
            Row sk = k.pick("skuId", "skuPrice", "assemblePrice");
            if (!k.s("skuName").isEmpty()) sk.put("skuName", k.s("skuName"));
            skus.add(sk);
        }
        r.put("sku", skus);
        r.put("productTotalBargain", where("bargains", b -> b.s("productId").equals(g.s("productId")) && b.s("isSuccess").equals("1")).size());
        r.put("assembleOrderList", groups(g.s("productId")));
        List<Row> comments = new ArrayList<>(where("appraises", a -> a.s("productId").equals(g.s("productId"))));
        r.put("productCommentList", comments);
        return r;
    }

    Object commodity_info(Req q) {
        return QueryProduct(q);
    }

    /** The goods page's list keeps createTime in milliseconds; these review lists show it as text. */
    Object commodity_reviews(Req q) {
        List<Row> l = new ArrayList<>();
        for (Row a : where("appraises", a -> a.s("productId").equals(q.p("productId")))) {
            Row r = a.pick();
            r.put("createTime", time(a.n("createTime")));
            l.add(r);
        }
        return q.page(l);
    }

    Object doQueryProductComment(Req q) {
        return commodity_reviews(q);
    }

    /** Open group buys of a product: not full and not run out, with their members. */
    List<Row> groups(String productId) {
        List<Row> l = new ArrayList<>();
        for (Row gr : where("groups", x -> x.s("productId").equals(productId))) {
            long left = gr.n("endTime") - System.currentTimeMillis();
            List<Row> members = gr.rows("groupList");
            if (left <= 0 || members.size() >= gr.n("size")) continue;
            Row r = gr.pick("id", "groupNo", "productId", "actUserId", "userName", "userImg", "createTime", "orderMainId");
            r.put("countDown", left);
            r.put("isAssembleMain", "1");
            r.put("groupList", members);
            l.add(r);
        }
        return l;
    }

    Object doQueryProductDesc(Req q) {
        return groups(q.p("productId"));
    }

    /** The bargain products of one mode (0 free, 1 low price) and the user's running bargains of it. */
    private Object bargainGoods(Req q, String type) {
        Row u = userOrNull(q);
        List<Row> vos = new ArrayList<>(), mine = new ArrayList<>();
        for (Row g : where("goods", g -> g.s("bargainStatusMain").equals("1") && inCity(q, get("stores", "storeId", g.s("storeId"))))) {
            Row p = product(g);
            Row b = u == null ? null : running(u, g.s("productId"), type);
            p.put("isBargainStatus", b == null ? "0" : "1");
            p.put("bargainId", b == null ? "" : b.s("bargainId"));
            vos.add(p);
            if (b != null) mine.add(bargainVo(b));
        }
        return Row.with("productVos", q.page(vos), "bargainProductList", mine);
    }

    Row running(Row u, String productId, String type) {
        for (Row b : table("bargains"))
            if (b.s("actUserId").equals(u.s("userId")) && b.s("productId").equals(productId) && b.s("bargainType").equals(type) && b.n("endTime") > System.currentTimeMillis())
                return b;
        return null;
    }

    Object doQueryProductPriceIs(Req q) {
        return bargainGoods(q, "0");
    }

    Object doQueryProductPriceIsLow(Req q) {
        return bargainGoods(q, "1");
    }

    Object createBargainOrder(Req q) {
        Row u = user(q);
        Row g = get("goods", "productId", q.p("productId"));
        if (!g.s("bargainStatusMain").equals("1")) throw fail(500101, "该商品未开启砍价");
        String type = q.p("bargainType").equals("1") ? "1" : "0";
        Row b = running(u, g.s("productId"), type);
        if (b != null) return Row.with("bargainId", b.s("bargainId"));
        double price = Double.parseDouble(g.s("productPrice")), floor = type.equals("1") ? g.d("bargainPriceMain") : 0;
        b = insert("bargains", "bargainId", Row.with("productId", g.s("productId"), "actUserId", u.s("userId"), "addrId", q.p("addrId"), "orderSrc", q.p("orderSrc"),
                "bargainType", type, "bargainPrice", 0.0, "needBargainPrice", money(price - floor), "isSuccess", "0", "endTime", System.currentTimeMillis() + 86400000L));
        b.put("id", b.n("bargainId"));
        return Row.with("bargainId", b.s("bargainId"));
    }

    Row bargainVo(Row b) {
        Row r = product(get("goods", "productId", b.s("productId")));
        r.putAll(b.pick("id", "bargainId", "productId", "actUserId", "createTime", "isSuccess", "bargainPrice", "needBargainPrice", "addrId", "orderSrc"));
        r.put("countDown", Math.max(0, b.n("endTime") - System.currentTimeMillis()));
        return r;
    }

    Object queryBargainByBargainId(Req q) {
        user(q);
        Row b = get("bargains", "bargainId", q.p("bargainId"));
        Row owner = get("users", "userId", b.s("actUserId"));
        return Row.with("orderMainBargainVo", bargainVo(b), "userInfo", s.area(Account.class).info(owner), "boosterGroup", b.rows("boosters"));
    }

    Object bargainListOfSuccess(Req q) {
        List<Row> bargainGoods = where("goods", g -> g.s("bargainStatusMain").equals("1"));
        List<String> lines = new ArrayList<>();
        for (Row b : where("bargains", b -> b.s("isSuccess").equals("1")))
            lines.add(get("users", "userId", b.s("actUserId")).s("userName") + " 砍价成功 " + get("goods", "productId", b.s("productId")).s("productName"));
        return Row.with("productBargain", bargainGoods.isEmpty() ? new Row() : product(bargainGoods.get(0)), "list", q.page(lines));
    }

    Object doQueryHotSearchList(Req q) {
        return q.page(table("hotSearch"));
    }

    Object doQueryByIndex(Req q) {
        String v = q.p("searchValue").trim();
        List<Row> l = new ArrayList<>();
        switch (q.p("indexType")) {
            case "worker":
                for (Row u : where("users", u -> u.s("userType").equals("1") && inCity(q, u) && (u.s("userName").contains(v) || u.s("workerTypeName").contains(v)))) {
                    Row r = u.pick("userId", "userName", "userImg", "userPhone", "workerTypeName", "workerLevelName", "workerScore", "statusFlag");
                    r.put("id", u.s("userId"));
                    l.add(r);
                }
                break;
            case "company":
                for (Row c : where("companies", c -> inCity(q, c) && c.s("companyName").contains(v))) {
                    Row r = s.area(Hiring.class).company(c, q);
                    r.put("id", c.s("companyId"));
                    r.put("address", c.s("cityName") + c.s("districtName") + c.s("companyAddr"));
                    l.add(r);
                }
                break;
            default:
                for (Row g : where("goods", g -> g.s("productName").contains(v) || g.s("productDesc").contains(v)))
                    l.add(Row.with("id", g.s("productId"), "name", g.s("productName"), "img", g.s("mainUrl"), "price", g.s("productPrice")));
        }
        return q.page(l);
    }
}
