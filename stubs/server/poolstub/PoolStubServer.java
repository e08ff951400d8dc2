/*
 * Stand-in for the pool's HTTP API (the real server can't be had here): a small working server on
 * 127.0.0.1 that keeps its state in memory (see State) and answers the /res/... endpoints the app
 * calls, wrapped as core/network/NetResponse reads them: {"code":0,"message":"...","data":...}.
 */
package poolstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class PoolStubServer {
    /** Codes the app reads: 0 ok, 401 unauthorized (core/network/ApiCall), 3001 2FA needed (LoginActivity). */
    public static final int OK = 0, BAD_REQUEST = 400, UNAUTHORIZED = 401, FORBIDDEN = 403, NOT_FOUND = 404,
            NEED_VERIFY = 3001, GEETEST_AGAIN = 4001;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failed request: answered as {code, message} with no data. */
    public static class ApiError extends RuntimeException {
        final int code; final Object data;
        ApiError(int code, String msg) { this(code, msg, null); }
        ApiError(int code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    public interface Handler { Object handle(Req r); }
    /** An answer whose message the app shows (not "OK"), with its data. */
    record Said(String message, Object data) {}

    private record Route(String method, String[] parts, int literals, Handler h) {}

    public final State state = new State();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;

    public PoolStubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        AuthRoutes.register(this);
        SecurityRoutes.register(this);
        PoolRoutes.register(this);
        WalletRoutes.register(this);
        HomeRoutes.register(this);
        MineRoutes.register(this);
    }

    public PoolStubServer start() { http.start(); return this; }
    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }
    public int port() { return http.getAddress().getPort(); }

    /** Test-only: the last e-mail/SMS code the server issued to {@code target} (address or number). */
    public String lastIssuedCode(String target) { return state.lastCode(target); }

    /** Registers a handler; path segments written {name} are path parameters. */
    public void on(String method, String path, Handler h) {
        String[] parts = path.substring(1).split("/");
        int lit = 0;
        for (String p : parts) if (!p.startsWith("{")) lit++;
        routes.add(new Route(method, parts, lit, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        int status = 200;
        try {
            Req r = new Req(this, ex);
            String[] segs = ex.getRequestURI().getPath().substring(1).split("/");
            Route best = null;
            for (Route rt : routes) {
                if (!rt.method.equals(ex.getRequestMethod()) || rt.parts.length != segs.length) continue;
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) ok = rt.parts[i].startsWith("{") || rt.parts[i].equals(segs[i]);
                if (ok && (best == null || rt.literals > best.literals)) best = rt;
            }
            if (best == null) { status = 404; throw new ApiError(NOT_FOUND, "no such endpoint"); }
            for (int i = 0; i < segs.length; i++)
                if (best.parts[i].startsWith("{")) r.params.put(best.parts[i].substring(1, best.parts[i].length() - 1), decode(segs[i]));
            Object data;
            synchronized (state) { data = best.h.handle(r); }
            out.put("code", OK); out.put("message", data instanceof Said s ? s.message() : "OK"); out.put("data", data instanceof Said s ? s.data() : data);
        } catch (ApiError e) {
            out.put("code", e.code); out.put("message", e.getMessage());
            if (e.data != null) out.put("data", e.data);
        } catch (RuntimeException e) {
            out.put("code", BAD_REQUEST); out.put("message", "bad request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) m.put(decode(kv), ""); else m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    /** One request: path params, query, JSON or form body, and the signed-in session. */
    public static class Req {
        final PoolStubServer srv; final HttpExchange ex;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> query;
        final JsonElement body;
        /** The body as sent (signatures are over these bytes). */
        final String raw;

        Req(PoolStubServer srv, HttpExchange ex) throws IOException {
            this.srv = srv; this.ex = ex;
            query = parseForm(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            this.raw = raw;
            raw = raw.trim();
            if (raw.startsWith("{") || raw.startsWith("[")) body = JsonParser.parseString(raw);
            else {
                JsonObject o = new JsonObject();
                parseForm(raw).forEach(o::addProperty);
                body = o;
            }
        }

        JsonObject json() { return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(); }

        /** A value by name from the path, then the body, then the query; null when absent. */
        String s(String name) {
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = json().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(name);
        }
        String s(String name, String def) { String v = s(name); return v == null || v.isEmpty() ? def : v; }
        String need(String name) {
            String v = s(name);
            if (v == null || v.isEmpty()) throw new ApiError(BAD_REQUEST, name + " is required");
            return v;
        }
        int i(String name, int def) { String v = s(name); return v == null || v.isEmpty() ? def : Integer.parseInt(v); }
        boolean b(String name) { return Boolean.parseBoolean(s(name)) || "1".equals(s(name)); }
        BigDecimal dec(String name) {
            try { return new BigDecimal(need(name)); } catch (NumberFormatException e) { throw new ApiError(BAD_REQUEST, name + " is not a number"); }
        }
        JsonElement el(String name) { return json().get(name); }

        List<String> headers(String name) { List<String> l = ex.getRequestHeaders().get(name); return l == null ? List.of() : l; }

        /** The session of the first Authorization header that names a live token (raw or "Bearer x"). */
        State.Session sessionOrNull() {
            for (String h : headers("Authorization")) {
                State.Session s = srv.state.sessions.get(h.startsWith("Bearer ") ? h.substring(7) : h);
                if (s != null) return s;
            }
            return null;
        }
        State.Session session() {
            State.Session s = sessionOrNull();
            if (s == null) throw new ApiError(UNAUTHORIZED, "please sign in");
            return s;
        }
        State.User user() { return srv.state.users.get(session().userId); }
        /** The sub-account the session works on. */
        State.Sub sub() { return srv.state.subs.get(session().subId); }
    }

    // ---- small helpers shared by the route files ----
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The app's page shape (core/network/Page, model/PageData). */
    static <T> Map<String, Object> page(List<T> all, int page, int limit) {
        if (limit <= 0) limit = 20;
        if (page <= 0) page = 1;
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        int totalPage = Math.max(1, (all.size() + limit - 1) / limit);
        return o("count", to - from, "curr_page", page, "has_next", page < totalPage, "total", all.size(),
                "total_page", totalPage, "data", new ArrayList<>(all.subList(from, to)));
    }
    static <T> Map<String, Object> page(List<T> all, Req r) { return page(all, r.i("page", 1), r.i("limit", 20)); }

    static ApiError fail(String msg) { return new ApiError(BAD_REQUEST, msg); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PoolStubServer s = new PoolStubServer(port).start();
        System.out.println("pool stub server on http://127.0.0.1:" + s.port() + "  demo account: "
                + State.DEMO_ACCOUNT + " / " + State.DEMO_PASSWORD + "  TOTP secret: " + State.DEMO_TOTP_SECRET);
    }
}
