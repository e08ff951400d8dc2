/*
 * Part of the stand-in pool API server (stubs/server): personal centre (jobs 47-60): observer
 * links and favourites, coupons, language, currency, notification preferences, agency flag,
 * home-screen widget data.
 */
package poolstub;

import poolstub.PoolStubServer.ApiError;
import poolstub.PoolStubServer.Req;
import poolstub.State.Sub;
import poolstub.State.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static poolstub.PoolStubServer.fail;
import static poolstub.PoolStubServer.o;

final class MineRoutes {
    /** Observer authorities, as observer/add/AddObserverActivity names them. */
    static final List<String> AUTH = List.of("dashboard", "worker", "profit", "asset", "share_profit");
    /** Notice switches, as modules/setting/PreferenceSettingScreen names them. */
    static final List<String> NOTICES = List.of("announcement_notice", "payment_notice", "day_profit_report_email", "month_profit_report_email",
            "api_key_unupdated_remind");
    /** Hashrate alarms of a favourite's account, as observer/AlarmSettingsViewModel names them. */
    static final List<String> REMINDS = List.of("low_workernum_remind", "worker_reject_rate", "not_disturb_time");
    private MineRoutes() {}

    static Map<String, Object> find(List<Map<String, Object>> l, String key, String id) {
        for (Map<String, Object> m : l) if (String.valueOf(m.get(key)).equals(id)) return m;
        throw new ApiError(PoolStubServer.NOT_FOUND, "no such item " + id);
    }
    /** The observer a link names (…?access_key=KEY), across all users. */
    static Object[] observerOf(State st, String url) {
        int i = url.indexOf("access_key=");
        if (i < 0) return null;
        String key = url.substring(i + 11).split("&")[0];
        for (User u : st.users.values()) for (Map<String, Object> ob : u.observers) if (ob.get("access_key").equals(key)) return new Object[]{u, ob};
        return null;
    }
    /** A rate in H/s as a short figure with its unit ("305 TH/s"), as shared bills and favourites show it. */
    static String withUnit(double h) {
        String[] x = scaled(h);
        return x[0] + " " + x[1] + "H/s";
    }
    static Map<String, Object> favourite(State st, Map<String, Object> f) {
        Map<String, Object> m = new LinkedHashMap<>(f);
        Object[] ob = observerOf(st, (String) f.get("url"));
        if (ob != null) {
            Sub s = st.subs.get((String) ((Map<?, ?>) ob[1]).get("user_id"));
            if (s != null) { m.put("name", s.name); m.put("hashrate", withUnit(s.hashrate("BTC", System.currentTimeMillis()))); m.put("coin", "BTC"); }
        }
        return m;
    }
    static Map<String, Object> addFavourite(State st, Req r, List<Map<String, Object>> list, boolean internal) {
        String url = r.need("url");
        if (!url.matches("https?://\\S+")) throw fail("not a link");
        Object[] ob = observerOf(st, url);
        if (internal && ob == null) throw fail("no observer behind this link");
        if (list.stream().anyMatch(f -> f.get("url").equals(url))) throw fail("already in favourites");
        Map<String, Object> f = o("id", st.nextId(), "url", url, "remark", r.s("remark", ""), "name", "", "global", ob != null && (Boolean) ((Map<?, ?>) ob[1]).get("global"),
                "observer_id", ob == null ? "" : ((Map<?, ?>) ob[1]).get("id"), "hashrate", "", "coin", "");
        list.add(f);
        return favourite(st, f);
    }
    /**
     * The hashrate alarms of an account seen through a favourite (AlarmSettingsViewModel makes its
     * coin tabs of them): one entry per coin the account mines, each alarm off until it is set.
     */
    static List<Object> remindsOf(State st, User u, String observerId, String observerUserId) {
        Sub s = st.subs.get(observerUserId);
        if (s == null) throw new ApiError(PoolStubServer.NOT_FOUND, "no such account " + observerUserId);
        @SuppressWarnings("unchecked") Map<String, Map<String, Object>> set =
                (Map<String, Map<String, Object>>) u.prefs.getOrDefault("fav_remind_" + observerId + "_" + observerUserId, Map.of());
        List<Object> l = new ArrayList<>();
        for (String coin : s.coins) {
            Map<String, Object> biz = new LinkedHashMap<>();
            for (String b : REMINDS) biz.put(b, o("is_on", false, "detail", o("start_time", "00:00", "end_time", "00:00")));
            biz.putAll(set.getOrDefault(coin, Map.of()));
            l.add(o("coin", coin, "business", biz));
        }
        return l;
    }
    /** A coupon's status as the app asks for it: an unused one past its end time is "uneffective". */
    static String couponStatus(Map<String, Object> c) {
        return "unused".equals(c.get("status")) && (Long) c.get("end_time") < System.currentTimeMillis() / 1000 ? "uneffective" : (String) c.get("status");
    }
    static boolean canUse(User u, Map<String, Object> c) {
        long days = (System.currentTimeMillis() - u.registerTime) / State.DAY;
        for (Object x : (List<?>) c.get("conditions")) {
            Map<?, ?> k = (Map<?, ?>) x;
            if ("mining_days".equals(k.get("key")) && days < Long.parseLong((String) k.get("value"))) return false;
        }
        return true;
    }
    /** The used coupon of this type whose days still run. */
    static Map<String, Object> inEffect(User u, String type) {
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> c : u.coupons)
            if ("used".equals(c.get("status")) && type.equals(c.get("coupon_type")) && (Long) c.get("end_time") > now) return c;
        return null;
    }
    /** Pool fee (4 %) cut by the coupon, per coin, on the user's earnings of the days it ran. */
    static Map<String, BigDecimal> couponSaved(State st, User u, Map<String, Object> c) {
        long from = (Long) c.get("start_time") / 86400 * 86400, to = (Long) c.get("end_time");
        BigDecimal cut = new BigDecimal("0.04").multiply(BigDecimal.ONE.subtract(new BigDecimal((String) c.get("discount"))));
        Map<String, BigDecimal> m = new LinkedHashMap<>();
        for (String id : u.subIds)
            for (Map<String, Object> e : st.subs.get(id).earnings) {
                long t = ((Number) e.get("time")).longValue();
                if (t >= from && t < to && ((List<?>) c.get("coins")).contains(e.get("coin")))
                    m.merge((String) e.get("coin"), new BigDecimal((String) e.get("profit")).multiply(cut).setScale(8, java.math.RoundingMode.DOWN), BigDecimal::add);
            }
        return m;
    }
    static List<Object> reduceItems(Map<String, BigDecimal> saved) {
        List<Object> l = new ArrayList<>();
        saved.entrySet().stream().sorted(Map.Entry.<String, BigDecimal>comparingByValue().reversed()).forEach(e -> l.add(o("coin", e.getKey(),
                "minus_fee", State.plain(e.getValue()), "coin_value", State.plain(e.getValue().multiply(State.PRICE.get(e.getKey()))), "base_currency", "USD")));
        return l;
    }
    /** One coupon as CouponItem reads it. */
    static Map<String, Object> couponView(State st, User u, Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        String s = couponStatus(c);
        boolean can = s.equals("unused") && canUse(u, c);
        m.put("status", s); m.put("can_use", can); m.put("reason", can || !s.equals("unused") ? "" : "conditions not met");
        m.put("expired", !s.equals("unused") && (Long) c.get("end_time") <= System.currentTimeMillis() / 1000);
        if (s.equals("used")) {
            Map<String, BigDecimal> saved = couponSaved(st, u, c); Map<String, String> fee = new LinkedHashMap<>();
            saved.forEach((k, v) -> fee.put(k, State.plain(v)));
            m.put("minus_fee", fee); m.put("minus_fee_sort", reduceItems(saved));
        }
        return m;
    }
    /** A list sent as a JSON array string ("[\"a\",\"b\"]", as ObserverViewModel sends it) or as "a,b". */
    static List<String> strings(String v) {
        List<String> l = new ArrayList<>();
        if (v.trim().startsWith("[")) com.google.gson.JsonParser.parseString(v).getAsJsonArray().forEach(e -> l.add(e.getAsString().trim()));
        else for (String x : v.split(",")) if (!x.isBlank()) l.add(x.trim());
        return l;
    }
    static User widgetUser(State st, Req r) {
        String uid = st.widgetTokens.get(r.need("token"));
        if (uid == null) throw new ApiError(PoolStubServer.UNAUTHORIZED, "widget token is invalid");
        return st.users.get(uid);
    }

    static void register(PoolStubServer srv) {
        State st = srv.state;

        // ---- observer links ----
        srv.on("GET", "/res/setting/observer", r -> r.user().observers);
        srv.on("POST", "/res/setting/observer", r -> {
            User u = r.user();
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            Sub s = r.s("user_id") != null ? AuthRoutes.ownSub(st, u, r.s("user_id")) : PoolRoutes.sub(r);
            if (u.observers.size() >= 20) throw fail("at most 20 observer links");
            String key = State.token().substring(0, 20);
            String host = r.headers("Host").isEmpty() ? "127.0.0.1" : r.headers("Host").get(0);
            Map<String, Object> ob = o("id", st.nextId(), "access_key", key, "name", s.name, "remark", r.s("remark", ""), "user_id", s.id,
                    "url", "http://" + host + "/observer?access_key=" + key, "global", r.b("global"), "open_auth", new ArrayList<>(AUTH),
                    "open_coins", new ArrayList<>(State.COINS), "default_coin", "BTC");
            u.observers.add(ob);
            return ob;
        });
        srv.on("DELETE", "/res/setting/observer", r -> { User u = r.user(); u.observers.remove(find(u.observers, "id", r.need("observer_id"))); return null; });
        srv.on("POST", "/res/setting/observer/auth", r -> {
            Map<String, Object> ob = find(r.user().observers, "id", r.need("observer_id"));
            List<String> auth = strings(r.need("open_auth"));
            for (String a : auth) if (!AUTH.contains(a)) throw fail("unknown authority " + a);
            ob.put("open_auth", auth);
            if (r.s("open_coins") != null) {
                List<String> coins = strings(r.s("open_coins"));
                for (String c : coins) if (!State.COINS.contains(c)) throw fail("unknown coin " + c);
                ob.put("open_coins", coins);
            }
            if (r.s("default_coin") != null) ob.put("default_coin", r.s("default_coin"));
            return null;
        });
        srv.on("GET", "/res/setting/{business}", r -> "observer_edit".equals(r.s("business")) || "observer".equals(r.s("business")) ? r.user().observers : List.of());
        srv.on("DELETE", "/res/setting/{business}", r -> { User u = r.user(); u.observers.removeIf(ob -> ob.get("id").equals(r.s("id"))); return null; });

        // ---- favourites (internal links to our observers, external ones) ----
        srv.on("GET", "/res/setting/observer/favorites", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> f : r.user().favorites) l.add(favourite(st, f));
            return r.s("page") == null ? l : PoolStubServer.page(l, r);
        });
        srv.on("POST", "/res/setting/observer/favorites", r -> addFavourite(st, r, r.user().favorites, true));
        srv.on("PUT", "/res/setting/observer/favorites", r -> { find(r.user().favorites, "id", r.need("id")).put("remark", r.s("remark", "")); return null; });
        srv.on("DELETE", "/res/setting/observer/favorites", r -> { User u = r.user(); u.favorites.remove(find(u.favorites, "id", r.need("id"))); return null; });
        srv.on("GET", "/res/setting/foreign_observer/favorites", r -> r.user().foreignFavorites);
        srv.on("POST", "/res/setting/foreign_observer/favorites", r -> addFavourite(st, r, r.user().foreignFavorites, false));
        srv.on("PUT", "/res/setting/foreign_observer/favorites", r -> { find(r.user().foreignFavorites, "id", r.need("id")).put("remark", r.s("remark", "")); return null; });
        srv.on("DELETE", "/res/setting/foreign_observer/favorites", r -> { User u = r.user(); u.foreignFavorites.remove(find(u.foreignFavorites, "id", r.need("id"))); return null; });
        srv.on("GET", "/res/setting/observer/favorites/hashremind/accounts", r -> {
            Map<String, Object> f = find(r.user().favorites, "id", r.need("id"));   // the favourite's id (ObserverApi.fetchHashRemindAccounts)
            Object[] ob = observerOf(st, (String) f.get("url"));
            Sub s = ob == null ? null : st.subs.get((String) ((Map<?, ?>) ob[1]).get("user_id"));
            return s == null ? List.of() : List.of(o("observer_user_id", s.id, "account", s.name, "setting_coins", ((Map<?, ?>) ob[1]).get("open_coins")));
        });
        srv.on("GET", "/res/setting/observer/favorites/hashremind", r -> remindsOf(st, r.user(), r.need("observer_id"), r.need("observer_user_id")));
        srv.on("POST", "/res/setting/observer/favorites/hashremind", r -> {
            User u = r.user(); String key = "fav_remind_" + r.need("observer_id") + "_" + r.need("observer_user_id");
            find(u.favorites, "observer_id", r.s("observer_id"));
            if (!REMINDS.contains(r.need("business"))) throw fail("unknown alarm " + r.s("business"));
            @SuppressWarnings("unchecked") Map<String, Map<String, Object>> set = (Map<String, Map<String, Object>>) u.prefs.computeIfAbsent(key, k -> new LinkedHashMap<>());
            Map<String, Object> biz = set.computeIfAbsent(r.need("coin"), k -> new LinkedHashMap<>());
            var d = r.el("detail");
            biz.put(r.need("business"), o("is_on", r.b("is_on"), "detail", d != null && d.isJsonObject()
                    ? o("start_time", d.getAsJsonObject().get("start_time").getAsString(), "end_time", d.getAsJsonObject().get("end_time").getAsString())
                    : o("start_time", "00:00", "end_time", "00:00")));
            return null;
        });

        // ---- coupons: status unused / used (expired once its days ran out) / uneffective (never used in time) ----
        srv.on("GET", "/res/setting/coupon", r -> {
            User u = r.user(); String status = r.need("status");
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> c : u.coupons) if (couponStatus(c).equals(status)) l.add(couponView(st, u, c));
            return l;
        });
        srv.on("GET", "/res/setting/coupon/unuse", r -> {
            User u = r.user();
            return o("has_can_use", u.coupons.stream().anyMatch(c -> couponStatus(c).equals("unused") && canUse(u, c)));
        });
        srv.on("GET", "/res/setting/coupon/status", r -> o("in_use", inEffect(r.user(), r.need("coupon_type")) != null));
        srv.on("GET", "/res/setting/coupon/minus_fee", r -> {
            User u = r.user(); Map<String, BigDecimal> total = new LinkedHashMap<>();
            for (Map<String, Object> c : u.coupons)
                if (couponStatus(c).equals("used")) couponSaved(st, u, c).forEach((coin, v) -> total.merge(coin, v, BigDecimal::add));
            return reduceItems(total);
        });
        srv.on("POST", "/res/setting/coupon", r -> {
            User u = r.user(); Map<String, Object> c = find(u.coupons, "id", r.need("id"));
            if (!couponStatus(c).equals("unused") || !canUse(u, c)) throw fail("coupon can't be used");
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> old = inEffect(u, (String) c.get("coupon_type"));
            if (old != null) old.put("end_time", now);   // replaced: the one in effect ends now
            c.put("status", "used"); c.put("start_time", now);
            c.put("end_time", now + Long.parseLong((String) c.get("duration")) * State.DAY / 1000);
            return null;
        });

        // ---- preferences ----
        srv.on("POST", "/res/account/language/update", r -> {
            String lang = r.headers("Accept-Language").isEmpty() ? "en_US" : r.headers("Accept-Language").get(0);
            r.user().lang = lang;
            return o("lang", lang);
        });
        srv.on("POST", "/res/account/currency/update", r -> {
            String c = r.need("currency").toUpperCase();
            if (!State.FX.containsKey(c)) throw fail("unsupported currency " + c);
            r.user().currency = c;
            return null;
        });
        srv.on("GET", "/res/setting/notice", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            for (String b : NOTICES) m.put(b, String.valueOf(r.user().prefs.getOrDefault("notice_" + b, "on")));
            return m;
        });
        srv.on("POST", "/res/setting/notice", r -> {
            String b = r.need("business"), s = r.need("status");
            if (!NOTICES.contains(b) || !List.of("on", "off").contains(s)) throw fail("bad notice setting");
            r.user().prefs.put("notice_" + b, s);
            return null;
        });
        srv.on("GET", "/res/agency/show", r -> o("show_agency", r.user().subIds.size() > 2));

        // ---- widget ----
        srv.on("POST", "/res/widget/token", r -> { String t = State.token(); st.widgetTokens.put(t, r.user().id); return o("token", t); });
        srv.on("POST", "/res/widget/options", r -> {
            User u = widgetUser(st, r); List<Object> accounts = new ArrayList<>(), favs = new ArrayList<>();
            for (String id : u.subIds) accounts.add(o("user_id", Integer.parseInt(id), "account", st.subs.get(id).name, "remark", st.subs.get(id).remark));
            for (Map<String, Object> f : u.favorites) {
                Object[] ob = observerOf(st, (String) f.get("url"));
                if (ob == null) continue;
                Sub s = st.subs.get((String) ((Map<?, ?>) ob[1]).get("user_id"));
                favs.add(o("observer_id", Integer.parseInt((String) f.get("observer_id")), "remark", f.get("remark"), "is_global", f.get("global"),
                        "user_info", o("accounts", List.of(o("user_id", Integer.parseInt(s.id), "account", s.name)), "coins", ((Map<?, ?>) ob[1]).get("open_coins"))));
            }
            return o("user_info", o("accounts", accounts, "coins", State.COINS), "observer_favorites", favs);
        });
        srv.on("POST", "/res/widget/data", r -> {
            User u = widgetUser(st, r); String coin = r.need("coin"), uid = r.need("user_id");
            Sub s = st.subs.get(uid);
            boolean viaObserver = r.s("observer_id") != null;
            if (s == null || (!s.userId.equals(u.id) && !(viaObserver && u.favorites.stream().anyMatch(f -> String.valueOf(f.get("observer_id")).equals(r.s("observer_id"))))))
                throw new ApiError(PoolStubServer.FORBIDDEN, "no access to this account");
            List<State.Miner> ms = PoolRoutes.minersOf(s, coin, null);
            Map<String, String> c = PoolRoutes.counts(ms);
            BigDecimal y = PoolRoutes.sumProfit(s, coin, java.time.LocalDate.now().minusDays(1));
            String[] h10 = scaled(ms.stream().mapToDouble(m -> PoolRoutes.mean(m, 600_000)).sum()), h1 = scaled(ms.stream().mapToDouble(m -> PoolRoutes.mean(m, 3_600_000)).sum());
            return o("hashrate", o("hashrate_10min", h10[0], "hashrate_1hour", h1[0], "reject_rate_1hour", State.plain(ms.stream().mapToDouble(PoolRoutes::reject).average().orElse(0)),
                            "hash_unit_10min", h10[1], "hash_unit_1hour", h1[1]),
                    "profit", o("profit_24hour", State.plain(y), "profit_yesterday", State.plain(y)),
                    "worker", o("total_active", Integer.parseInt(c.get("active")), "total_unactive", Integer.parseInt(c.get("unactive")), "total_invalid", Integer.parseInt(c.get("invalid"))));
        });
    }

    /** A rate in H/s as a number under 1000 and its prefix ("", K, M, G, T, P, E): the widget adds "H/s" itself. */
    static String[] scaled(double h) {
        int i = 0;
        for (; h >= 1000 && i < 6; i++) h /= 1000;
        return new String[]{State.plain(h), " KMGTPE".substring(i, i + 1).trim()};
    }
}
