/* Part of the backend stand-in (see BackendServer): helpers shared by the endpoint groups. */
package server;

import server.BackendServer.Fail;
import server.BackendServer.Req;
import server.BackendServer.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

abstract class Area {
    BackendServer s;

    List<Row> table(String name) {
        return s.table(name);
    }

    Row find(String table, String key, Object value) {
        for (Row r : table(table)) if (r.s(key).equals(String.valueOf(value))) return r;
        return null;
    }

    /** The row or a failure that the app shows. */
    Row get(String table, String key, Object value) {
        Row r = find(table, key, value);
        if (r == null || String.valueOf(value).isEmpty()) throw fail(500101, "没有找到: " + value);
        return r;
    }

    List<Row> where(String table, Predicate<Row> p) {
        List<Row> l = new ArrayList<>();
        for (Row r : table(table)) if (p.test(r)) l.add(r);
        return l;
    }

    /** Adds the row under a new id in key. */
    Row insert(String table, String key, Row r) {
        r.put(key, s.id());
        r.putIfAbsent("createTime", now());
        table(table).add(r);
        return r;
    }

    /** The signed-in user of the request's token, else 500210. */
    Row user(Req q) {
        return user(q.p("token"));
    }

    Row user(String token) {
        Long id = token == null ? null : s.tokens.get(token);
        if (id == null) throw fail(500210, "请先登录");
        return get("users", "userId", id);
    }

    /** The signed-in user or null when no or an unknown token is sent. */
    Row userOrNull(Req q) {
        Long id = s.tokens.get(q.p("token"));
        return id == null ? null : find("users", "userId", id);
    }

    /** A shop's IM id: its owner's IM account. */
    String storeIm(Row st) {
        return get("users", "userId", st.s("userId")).s("imAccid");
    }

    static Fail fail(int code, String msg) {
        return new Fail(code, msg, null);
    }

    /** A success that the app toasts. */
    static Fail say(String msg, Object data) {
        return new Fail(0, msg, data);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** A time as the screens that show it unchanged read it. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
