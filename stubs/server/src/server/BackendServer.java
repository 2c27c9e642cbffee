/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers each endpoint the app
 * calls (path = the Contains field name) from the seed data (/server/seed.json on the class path) and in-memory state.
 * Envelope {"code":0,"msg":"","data":...}; 500210 when the `token` is missing or unknown (a request without the field uses
 * the `token` cookie set at sign-in); lists page with offset/limit. Image and page paths are kept as "img/NAME" and
 * "page/TYPE/ID" and sent as full URLs built from the request's Host header. SMS codes are written to System.out.
 * Start: main (port from -Dserver.port, default 8090) or start(0) in tests.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    private HttpServer http;
    private final Map<String, Method> routes = new HashMap<>();
    private final Map<Class<?>, Area> areas = new HashMap<>();
    final Random random = new Random();
    /** Every table: seeded ones (stores, goods, users, ...) and those the requests fill (orders, carts, ...). */
    Map<String, List<Row>> tables;
    Row seed;
    Map<String, Long> tokens;
    Map<String, String> smsCodes;
    Map<String, byte[]> uploads;
    /** What each unconfirmed payment pays for, by payId. */
    Map<String, Runnable> paidActions;
    long nextId;

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        for (Area a : new Area[]{new Account(), new Shopping(), new Buying(), new Hiring(), new Community()}) {
            a.s = s;
            s.areas.put(a.getClass(), a);
            for (Method m : a.getClass().getDeclaredMethods())
                if (m.getParameterCount() == 1 && m.getParameterTypes()[0] == Req.class) s.routes.put(m.getName(), m);
        }
        s.reset();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json")) {
            seed = (Row) Row.of(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tables = new HashMap<>();
        nextId = 1000;
        for (Map.Entry<String, Object> e : seed.entrySet())
            if (e.getValue() instanceof List) tables.put(e.getKey(), Row.list(e.getValue()));
        for (Row u : table("users")) area(Account.class).defaults(u);
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        uploads = new HashMap<>();
        paidActions = new HashMap<>();
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: signs in the user with this phone (made if new) and returns the token. */
    public synchronized String login(String phone) {
        Row u = area(Account.class).find("users", "userPhone", phone);
        if (u == null) u = area(Account.class).newUser(phone, null);
        return area(Account.class).issueToken(u);
    }

    /** For tests: adds money to the wallet balance of the user with this token. */
    public synchronized void topUp(String token, double amount) {
        Row u = area(Account.class).user(token);
        u.put("accPrice", u.d("accPrice") + amount);
    }

    /** For tests: the user row behind a token (null if unknown). */
    public synchronized Row user(String token) {
        return token == null || !tokens.containsKey(token) ? null : area(Account.class).find("users", "userId", tokens.get(token));
    }

    /** For tests: the last SMS code sent to a phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** For tests: a table of the server's state (users, orders, carts, ...). */
    public synchronized List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    <T extends Area> T area(Class<T> c) {
        return (T) areas.get(c);
    }

    long id() {
        return ++nextId;
    }

    public static void main(String[] args) {
        BackendServer s = start(Integer.getInteger("server.port", 8090));
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (path.equals("MORENIMAGEPATH")) path = "img/orange.png"; // Contains' default share picture
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.startsWith("img/")) {
                out = uploads.get(path);
                if (out == null) {
                    InputStream in = BackendServer.class.getResourceAsStream("/server/" + path);
                    out = in == null ? null : in.readAllBytes();
                }
                type = "image/png";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else if (path.matches("page/[^/]+/[^/]+") || path.equals("my_messge") || path.equals("my_talent_show")) {
                type = "text/html; charset=utf-8";
                Req q = new Req(this, ex);
                Row im = area(Account.class).find("users", "imAccid", q.p("uid"));
                String[] page = path.equals("my_messge") ? new String[]{"", "9", im == null ? "" : im.s("userId")}
                        : path.equals("my_talent_show") ? new String[]{"", "10", String.valueOf(tokens.get(q.p("token")))} : path.split("/");
                String html;
                try {
                    html = area(Account.class).page(page[1], page[2]);
                } catch (Fail e) {
                    status = 404;
                    html = e.getMessage();
                }
                out = html.getBytes(StandardCharsets.UTF_8);
            } else {
                Method m = routes.get(path);
                JsonObject env = new JsonObject();
                if (m == null) {
                    status = 404;
                    env.addProperty("code", 404);
                    env.addProperty("msg", "no such endpoint: " + path);
                } else {
                    Object data = null;
                    int code = 0;
                    String msg = "";
                    try {
                        Req q = new Req(this, ex);
                        data = m.invoke(areas.get(m.getDeclaringClass()), q);
                        if (data instanceof Fail) {
                            msg = ((Fail) data).getMessage();
                            data = ((Fail) data).data;
                        }
                    } catch (InvocationTargetException e) {
                        Throwable t = e.getCause();
                        if (t instanceof Fail) {
                            code = ((Fail) t).code;
                            msg = t.getMessage();
                            data = ((Fail) t).data;
                        } else {
                            t.printStackTrace();
                            code = 500100;
                            msg = String.valueOf(t);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    if (data instanceof Row && !((Row) data).s("accessToken").isEmpty())
                        ex.getResponseHeaders().add("Set-Cookie", "token=" + ((Row) data).s("accessToken") + "; Path=/");
                    env.addProperty("code", code);
                    env.addProperty("msg", msg);
                    env.add("data", fullUrls(GSON.toJsonTree(data), base));
                }
                out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonElement fullUrls(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, fullUrls(a.get(i), base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(fullUrls(en.getValue(), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && (e.getAsString().startsWith("img/") || e.getAsString().startsWith("page/"))) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    /** An answer with another code than 0 (thrown), or with a message beside code 0 (returned). */
    static class Fail extends RuntimeException {
        final int code;
        final Object data;

        Fail(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** A request: its form fields (query string, url-encoded or multipart body); uploaded files are kept under img/. */
    public static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, List<String>> files = new HashMap<>();

        Req(BackendServer s, HttpExchange ex) throws IOException {
            form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("multipart/form-data")) multipart(s, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else form(new String(body, StandardCharsets.UTF_8));
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (!params.containsKey("token") && cookie != null)
                for (String c : cookie.split(";\\s*")) if (c.startsWith("token=")) params.put("token", c.substring(6));
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(BackendServer s, byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, sep, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (file == null) params.putIfAbsent(name, new String(value, StandardCharsets.UTF_8));
                else {
                    String path = "img/up" + s.id() + "-" + file.replaceAll("[^A-Za-z0-9._-]", "_");
                    s.uploads.put(path, value);
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(path);
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** The field's value, "" when it wasn't sent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        long n(String name) {
            String v = p(name).trim();
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        }

        double d(String name) {
            String v = p(name).trim();
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        List<String> files(String name) {
            return files.getOrDefault(name, new ArrayList<>());
        }

        <T> List<T> page(List<T> all) {
            int offset = (int) n("offset"), limit = params.containsKey("limit") ? (int) n("limit") : 10;
            return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        }
    }

    /** One record: a JSON object of the seed or of the state. */
    public static class Row extends LinkedHashMap<String, Object> {
        static Object of(Object o) {
            if (o instanceof Map) {
                Row r = new Row();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) r.put((String) e.getKey(), of(e.getValue()));
                return r;
            }
            if (o instanceof List) {
                List<Object> l = new ArrayList<>();
                for (Object x : (List<?>) o) l.add(of(x));
                return l;
            }
            return o;
        }

        @SuppressWarnings("unchecked")
        static List<Row> list(Object o) {
            return o == null ? new ArrayList<>() : (List<Row>) o;
        }

        static Row with(Object... kv) {
            Row r = new Row();
            for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
            return r;
        }

        public String s(String k) {
            Object v = get(k);
            if (v instanceof Double && (Double) v == Math.floor((Double) v)) return String.valueOf(((Double) v).longValue());
            return v == null ? "" : String.valueOf(v);
        }

        public double d(String k) {
            Object v = get(k);
            return v instanceof Number ? ((Number) v).doubleValue() : v == null || s(k).isEmpty() ? 0 : Double.parseDouble(s(k));
        }

        public long n(String k) {
            return (long) d(k);
        }

        public List<Row> rows(String k) {
            return list(computeIfAbsent(k, x -> new ArrayList<Row>()));
        }

        /** A copy with just these keys (all when none are given). */
        Row pick(String... keys) {
            Row r = new Row();
            if (keys.length == 0) r.putAll(this);
            for (String k : keys) r.put(k, get(k));
            return r;
        }
    }
}
