/*
 * Part of the stand-in pool API server (stubs/server): app config, system data, version, country
 * codes, e-mail/SMS codes, sign-in (+2FA), sign-up, sign-out, user info and sub-accounts (jobs 1-8).
 */
package poolstub;

import com.google.gson.JsonElement;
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
import static poolstub.PoolStubServer.page;

final class AuthRoutes {
    /** Delete-account check refused for assets left; the app shows data.amount + currency for it (AccountManagementActivity). */
    static final int ASSETS_LEFT = 3029;
    static final String LATEST_VERSION = "2.1.0", LATEST_BUILD = "210", MIN_BUILD = "100";
    private static final String[][] COUNTRIES = {{"1", "United States"}, {"44", "United Kingdom"}, {"49", "Germany"}, {"33", "France"},
            {"81", "Japan"}, {"82", "Korea"}, {"86", "China"}, {"91", "India"}, {"7", "Russia"}, {"55", "Brazil"}};

    private AuthRoutes() {}

    static String mask(String s) {
        if (s == null || s.isEmpty()) return "";
        int at = s.indexOf('@');
        if (at > 0) return s.charAt(0) + "***" + s.substring(at);
        return s.length() <= 4 ? "****" : s.substring(0, 2) + "****" + s.substring(s.length() - 2);
    }

    /** The LoginData shape (model/account/LoginData.kt). */
    static Map<String, Object> loginData(User u, String token) {
        return o("account", u.name, "account_type", "main", "country_code", u.countryCode == null ? "" : u.countryCode,
                "email", u.email, "email_masked", mask(u.email), "email_verified", u.emailVerified, "has_payment_password", u.payPassword != null,
                "has_totp_auth", u.totpSecret != null, "id", u.id, "is_payment_verify", u.paymentVerify, "is_signin_verify", u.signinVerify,
                "lang", u.lang, "mobile", u.mobile == null ? "" : u.mobile, "mobile_masked", mask(u.mobile), "token", token,
                "register_time", u.registerTime / 1000, "has_phishing_code", u.phishing != null);
    }

    static Map<String, Object> subBean(State st, Sub s, boolean withHash) {
        long now = System.currentTimeMillis();
        long active = s.miners.stream().filter(m -> m.hashAt(now) > 0).count();
        Map<String, Object> b = o("account", s.name, "account_type", s.type, "id", s.id, "visible", s.visible, "remark", s.remark,
                "active_worker_count", String.valueOf(active), "unactive_worker_count", String.valueOf(s.miners.size() - active),
                "last_visit_coin", "BTC", "last_visit_coin_hashrate", withHash ? State.plain(s.hashrate("BTC", now)) : "",
                "coin", "BTC", "hashrate", State.plain(s.hashrate("BTC", now)));
        // The hashrate of each coin under the coin's name, as MyComputingPowerFragment reads a row.
        if (withHash) for (String c : State.COINS) b.put(c, State.plain(s.hashrate(c, now)));
        return b;
    }

    static Sub ownSub(State st, User u, String id) {
        Sub s = id == null ? null : st.subs.get(id);
        if (s == null || !s.userId.equals(u.id)) throw new ApiError(PoolStubServer.NOT_FOUND, "no such sub-account");
        return s;
    }

    static void checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 8 || !pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*\\d.*"))
            throw fail("password needs at least 8 characters with letters and digits");
    }

    static void checkName(State st, String name) {
        if (name == null || !name.matches("[A-Za-z0-9_]{4,20}")) throw fail("account name: 4-20 letters, digits or _");
        if (st.nameTaken(name)) throw fail("account name is taken");
    }

    /** The app's metrics secret (utils/metrics/MetricsSign.SECRET_ONLINE). */
    static final String METRICS_SECRET = "YOUR_METRICS_ONLINE_SECRET";
    static String metricsSign(String body) {
        try {
            var b64 = java.util.Base64.getEncoder();
            String s1 = b64.encodeToString(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return b64.encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                    .digest((s1 + "." + METRICS_SECRET).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    static void register(PoolStubServer srv) {
        State st = srv.state;

        // ---- config / system ----
        srv.on("GET", "/res/common/system", r -> {
            // profit_coins and quick_switch_coins are keyed by pool name, as utils/SystemDataUtil looks them up ("Bitcoin").
            // A coin's profit_types are named as the payout dialog offers them; mining_type is "GPU" or "ASIC" (miner/guide).
            Map<String, Object> info = new LinkedHashMap<>();
            for (String c : State.PRICE.keySet()) {
                boolean mining = State.COINS.contains(c);
                info.put(c, o("full_name", c, "local_name", c, "main_net", c, "asset_format", c, "accept_confirmations", 3, "unfreeze_confirmations", 6,
                        "is_deposit", true, "is_mining", mining, "is_withdraw", true, "is_payment", mining, "is_exchange", !c.equals("USDT"),
                        "is_inner_withdraw", true, "is_inner_payment", true, "support_payment", mining, "support_inner_payment", true,
                        "minimal_payment", State.plain(State.MIN_WITHDRAW.get(c)), "minimal_withdraw", State.plain(State.MIN_WITHDRAW.get(c)),
                        "withdraw_tx_fee", State.plain(State.FEE.get(c)), "withdraw_amount_limit_24h", "1000000", "profit_types", List.of("PPS_PLUS", "PPLNS", "SOLO"),
                        "mining_type", !mining ? "" : c.equals("ETC") ? "GPU" : "ASIC", "is_external_withdraw", Map.of("CoinEx", true)));
            }
            return o("coin_types", State.COINS, "support_currency_types", List.of("USD", "EUR", "CNY"), "support_lang", List.of("en_US", "zh_CN", "ru_RU"),
                    "coin_types_info", info, "profit_coins", Map.of("Bitcoin", List.of("BTC", "BCH")), "profit_types", Map.of("pps", "PPS+", "pplns", "PPLNS"),
                    "support_currency", State.SYMBOL, "share_accept_user_limit", 5, "app_max_login_account_count", 5,
                    "quick_switch_coins", Map.of("Bitcoin", o("auto_switch", true, "stratum_url", "stratum+tcp://127.0.0.1:3333",
                            "auto_switch_coins", List.of("BTC", "BCH"), "backup_stratum_ports", List.of(443, 25), "coins", List.of("BTC", "BCH"))));
        });
        srv.on("GET", "/res/common/country/code", r -> {
            List<Object> l = new ArrayList<>();
            for (String[] c : COUNTRIES) l.add(o("first_letter", c[1].substring(0, 1), "key", c[0], "valid", true, "value", c[1]));
            return o("country_codes", l);
        });
        srv.on("GET", "/res/common/coin_settings", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String c : State.COINS) m.put(c, o("is_show_gift_coin_detail", c.equals("LTC")));
            return o("coin_types_info", m);
        });
        srv.on("GET", "/res/common/coin", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String c : State.PRICE.keySet())
                m.put(c, o("is_deposit", true, "is_exchange", !c.equals("USDT"), "is_external_payment", true, "is_external_withdraw", o("CoinEx", true),
                        "is_inner_withdraw", true, "is_mining", State.COINS.contains(c), "is_payment", true, "is_withdraw", true, "is_inner_payment", true));
            return m;
        });
        srv.on("GET", "/res/common/allow", r -> o("allow", r.ex.getRemoteAddress().getAddress().isLoopbackAddress()));
        srv.on("GET", "/res/common/zendesk/article", r -> {
            String base = "https://help.example/hc/" + (r.headers("Accept-Language").isEmpty() ? "en-us" : r.headers("Accept-Language").get(0)) + "/articles/";
            return o("gift_coin", base + "1", "coupon", base + "2", "hc", base, "bind_ga", base + "3", "submit_request", base + "requests/new",
                    "loan_help", base + "4", "loan_agreement", base + "5");
        });
        srv.on("GET", "/res/common/version", r -> {
            String build = r.headers("build").isEmpty() ? "0" : r.headers("build").get(0);
            long b = build.matches("\\d+") ? Long.parseLong(build) : 0;
            String level = b >= Long.parseLong(LATEST_BUILD) ? "none" : b < Long.parseLong(MIN_BUILD) ? "force" : "notice";
            return o("download_url", "https://download.example/pool-" + LATEST_VERSION + ".apk", "platform", "android", "upgrade_build", LATEST_BUILD,
                    "upgrade_desc", "Bug fixes and improvements.", "upgrade_level", level, "upgrade_version", LATEST_VERSION);
        });
        // Metrics (metrics/MetricsApi): header sign = sha256_base64(base64(body) + "." + secret), as utils/metrics/MetricsSign
        // computes it with its online secret; items {id, label, c, uc, g} add up per id and label.
        srv.on("POST", "/res/common/metrics", r -> {
            if (!metricsSign(r.raw).equals(r.headers("sign").isEmpty() ? "" : r.headers("sign").get(0))) throw fail("bad sign");
            var items = r.el("data");
            if (items == null || !items.isJsonArray()) throw fail("data is required");
            for (JsonElement e : items.getAsJsonArray()) {
                var it = e.getAsJsonObject();
                if (!it.has("id")) throw fail("id is required");
                Map<String, Object> m = st.metrics.computeIfAbsent(it.get("id").getAsInt() + "/" + (it.has("label") ? it.get("label").getAsInt() : 0),
                        k -> o("counter", 0L, "unique_users", new java.util.LinkedHashSet<String>(), "gauge", 0L));
                if (it.has("c")) m.put("counter", (Long) m.get("counter") + it.get("c").getAsLong());
                if (it.has("uc")) for (JsonElement u : it.getAsJsonArray("uc")) {
                    @SuppressWarnings("unchecked") java.util.Set<String> users = (java.util.Set<String>) m.get("unique_users");
                    users.add(u.getAsString());
                }
                if (it.has("g")) m.put("gauge", it.get("g").getAsLong());
            }
            return null;
        });
        srv.on("POST", "/res/common/device/new", r -> {
            State.Session s = r.sessionOrNull();
            if (s != null) st.users.get(s.userId).prefs.put("push_id", r.s("push_id", ""));
            return null;
        });
        srv.on("POST", "/res/common/device/logout", r -> {
            State.Session s = r.sessionOrNull();
            if (s != null) st.users.get(s.userId).prefs.remove("push_id");
            return null;
        });

        // ---- e-mail / SMS codes ----
        srv.on("POST", "/res/common/sms/channels", r -> {
            String cc = r.s("country_code");
            if (cc == null) { State.Session s = r.sessionOrNull(); cc = s == null ? "1" : st.users.get(s.userId).countryCode; }
            boolean cn = "86".equals(cc);
            return List.of(o("channel", "sms", "channel_name", "SMS", "is_default", !cn, "tips", ""),
                    o("channel", "voice", "channel_name", "Voice", "is_default", cn, "tips", "You will receive a call."));
        });
        srv.on("GET", "/res/common/email/code", r -> {
            String email = r.s("email");
            if (email == null) {
                State.Session s = r.sessionOrNull();
                User u = s != null ? st.users.get(s.userId) : r.s("token") != null && st.tickets.containsKey(r.s("token"))
                        ? st.users.get(st.tickets.get(r.s("token")).userId) : null;
                if (u == null) throw new ApiError(PoolStubServer.UNAUTHORIZED, "please sign in");
                email = u.email;
                if (email == null) throw fail("no e-mail address is bound");
            }
            st.issueCode(email);
            return o("email", mask(email));
        });
        srv.on("GET", "/res/common/sms/code", r -> {
            User u = r.user();
            if (u.mobile == null) throw fail("no mobile number is bound");
            st.issueCode(u.mobile);
            return new PoolStubServer.Said(mask(u.mobile), o("mobile", mask(u.mobile)));   // the verify screen shows where the code went
        });

        // ---- sign-in ----
        srv.on("POST", "/res/account/signin", r -> {
            User u = st.findUser(r.need("account"));
            if (u == null || !u.password.equals(r.s("password"))) throw fail("account or password is wrong");
            if (u.frozen) throw new ApiError(PoolStubServer.FORBIDDEN, "account is frozen");
            if (u.signinVerify && (u.totpSecret != null || u.mobile != null)) {
                Map<String, Object> d = loginData(u, st.newTicket("signin", u.id, null));
                d.remove("email");   // the phone stays: LoginVerifyActivity offers SMS by it and asks its channels with it
                throw new ApiError(PoolStubServer.NEED_VERIFY, "two-factor verification required", d);
            }
            return loginData(u, st.newSession(u).token);
        });
        srv.on("GET", "/res/account/signin/sms", r -> {
            User u = st.users.get(st.ticket(r.need("token"), "signin").userId);
            if (u.mobile == null) throw fail("no mobile number is bound");
            st.issueCode(u.mobile);
            return new PoolStubServer.Said(mask(u.mobile), o("mobile", mask(u.mobile), "channel", r.s("channel", "sms")));
        });
        srv.on("POST", "/res/account/signin/verify", r -> {
            State.Ticket t = st.ticket(r.need("token"), "signin");
            User u = st.users.get(t.userId);
            st.check2FA(u, r.s("verify_type"), r.s("verify_code"));
            st.tickets.remove(r.s("token"));
            return loginData(u, st.newSession(u).token);
        });
        srv.on("POST", "/res/account/sign/out", r -> {
            String tok = r.s("token");
            if (tok == null || tok.isEmpty()) tok = r.session().token;
            st.sessions.remove(tok);
            return null;
        });
        srv.on("POST", "/res/account/sign/out/batch", r -> {
            int n = 0;
            JsonElement tokens = r.el("tokens");
            if (tokens != null && tokens.isJsonArray())
                for (JsonElement e : tokens.getAsJsonArray())
                    for (String tok : e.getAsJsonObject().keySet()) if (st.sessions.remove(tok) != null) n++;
            return o("count", n);
        });

        // ---- sign-up: e-mail code, check it, then account + password ----
        srv.on("POST", "/res/account/signup/captcha", r -> {
            String email = r.need("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("e-mail address is not valid");
            if (st.findUser(email) != null) throw fail("e-mail address is already registered");
            st.issueCode(email);
            return o("token", st.newTicket("signup", null, email));
        });
        srv.on("PUT", "/res/account/signup/captcha", r -> {
            State.Ticket t = st.ticket(r.need("token"), "signup");
            st.issueCode(t.email);
            return o("token", r.s("token"));
        });
        srv.on("POST", "/res/account/signup/verify", r -> {
            State.Ticket t = st.ticket(r.need("token"), "signup");
            if (!t.email.equalsIgnoreCase(r.need("email")) || !st.takeCode(t.email, r.s("captcha"))) throw fail("verification code is wrong or expired");
            t.verified = true;
            return null;
        });
        srv.on("POST", "/res/account/signup", r -> {
            State.Ticket t = st.ticket(r.need("token"), "signup");
            if (!t.verified) throw fail("e-mail address is not verified");
            checkPassword(r.s("password"));
            String name = r.s("account", "");
            if (!name.isEmpty() && !name.equalsIgnoreCase(t.email)) checkName(st, name);
            User u = st.newUser(t.email, r.s("password"));
            if (!name.isEmpty() && !name.equalsIgnoreCase(t.email)) { u.name = name; st.newSub(u, name, "main"); }
            Map<String, Object> coupon = st.newCoupon(u, "0.5", 30);
            st.tickets.remove(r.s("token"));
            Map<String, Object> d = loginData(u, st.newSession(u).token);
            d.put("refer_coupon", coupon);
            return d;
        });

        // ---- user info ----
        srv.on("GET", "/res/account/origin/user", r -> { State.Session s = r.session(); return loginData(st.users.get(s.userId), s.token); });
        srv.on("PUT", "/res/account/origin/user", r -> {
            User u = r.user();
            if (!u.name.isEmpty()) throw fail("account name is already set");
            String name = r.need("account");
            checkName(st, name);
            u.name = name;
            Sub s = st.newSub(u, name, "main");
            s.remark = r.s("remark", "");
            u.subIds.remove(s.id); u.subIds.add(0, s.id);
            for (State.Session se : st.sessions.values()) if (se.userId.equals(u.id) && se.subId == null) se.subId = s.id;
            return null;
        });
        srv.on("GET", "/res/account/user/info", r -> {
            User u = r.user(); Sub s = r.sub();
            return o("id", s == null ? u.id : s.id, "account", s == null ? u.name : s.name, "account_type", s == null ? "main" : s.type,
                    "currency", u.currency, "lang", u.lang, "payment_mode", u.paymentMode);
        });
        srv.on("PUT", "/res/account/user/payment_mode", r -> {
            int mode = r.i("payment_mode", -1);
            if (mode < 0 || mode > 2) throw fail("payment_mode must be 0, 1 or 2");
            r.user().paymentMode = mode;
            return null;
        });

        // ---- sub-accounts ----
        srv.on("GET", "/res/account/user", r -> {
            User u = r.user();
            String vis = r.s("visible");
            List<Object> l = new ArrayList<>();
            for (String id : u.subIds) {
                Sub s = st.subs.get(id);
                if (vis == null || Boolean.parseBoolean(vis) == s.visible) l.add(subBean(st, s, r.b("with_hash_info")));
            }
            return r.s("page") == null ? l : page(l, r);
        });
        srv.on("GET", "/res/account/user2", r -> {
            List<Object> l = new ArrayList<>();
            for (String id : r.user().subIds) l.add(subBean(st, st.subs.get(id), true));
            return page(l, r);
        });
        srv.on("PUT", "/res/account/user", r -> {
            State.Session se = r.session();
            Sub s = ownSub(st, st.users.get(se.userId), r.need("id"));
            se.subId = s.id;
            Map<String, Object> b = subBean(st, s, false);
            b.put("token", se.token);
            return b;
        });
        srv.on("POST", "/res/account/user/manage", r -> {
            User u = r.user();
            if (u.name.isEmpty()) throw fail("set the main account name first");
            if (u.subIds.size() >= 50) throw fail("too many sub-accounts");
            String name = r.need("account");
            checkName(st, name);
            Sub s = st.newSub(u, name, "sub");
            s.remark = r.s("remark", "");
            return o("account", s.name, "id", s.id, "remark", s.remark);
        });
        srv.on("PUT", "/res/account/user/manage", r -> {
            Sub s = ownSub(st, r.user(), r.need("id"));
            if (s.type.equals("main") && !r.b("visible")) throw fail("the main account can't be hidden");
            s.visible = r.b("visible");
            return null;
        });
        srv.on("PUT", "/res/account/user/remark", r -> {
            Sub s = ownSub(st, r.user(), r.need("id"));
            String remark = r.s("remark", "");
            if (remark.length() > 50) throw fail("remark is too long");
            s.remark = remark;
            return o("account", s.name, "id", s.id, "remark", s.remark);
        });
        srv.on("GET", "/res/account/user/summary/coin", r -> {
            String coin = r.s("coin", "BTC");
            long now = System.currentTimeMillis();
            double h = 0; BigDecimal profit = BigDecimal.ZERO;
            for (String id : r.user().subIds) {
                Sub s = st.subs.get(id);
                h += s.hashrate(coin, now);
                for (Map<String, Object> e : s.earnings)
                    if (e.get("coin").equals(coin) && e.get("date").equals(java.time.LocalDate.now().minusDays(1).toString()))
                        profit = profit.add(new BigDecimal((String) e.get("profit")));
            }
            return o("hashrate", State.plain(h), "profit", State.plain(profit));
        });
        srv.on("GET", "/res/setting/coin", r -> {
            Sub s = r.sub();
            return s == null ? List.of() : s.coins;
        });
        srv.on("POST", "/res/setting/coin", r -> {
            Sub s = r.sub();
            if (s == null) throw fail("set the main account name first");
            List<String> coins = new ArrayList<>();
            for (String c : r.need("coins").split(",")) {
                if (!State.COINS.contains(c.trim())) throw fail("unknown coin " + c);
                coins.add(c.trim());
            }
            s.coins = coins;
            return null;
        });

        // ---- delete account / sub-account ----
        srv.on("GET", "/res/account/deleteuser/check", r -> {
            User u = r.user();
            BigDecimal value = assetValue(st, u, r.s("sub_account"));
            if (value.compareTo(new BigDecimal("1")) >= 0)
                throw new ApiError(ASSETS_LEFT, "the account still holds assets",
                        o("amount", State.plain(value), "currency", "USD", "date", java.time.LocalDate.now().toString()));
            return o("amount", State.plain(value), "currency", "USD", "date", java.time.LocalDate.now().toString());
        });
        srv.on("GET", "/res/account/deleteuser/asset_info", r -> {
            User u = r.user();
            return o("account", r.s("sub_account", u.name), "email", mask(u.email), "amount", State.plain(assetValue(st, u, r.s("sub_account"))),
                    "currency", "USD", "amount_lowest_limit", "1", "amount_highest_limit", "100", "sub_account", r.s("sub_account"));
        });
        srv.on("POST", "/res/account/deleteuser", r -> {
            State.Session se = r.session();
            User u = st.users.get(se.userId);
            if (!u.password.equals(r.s("password"))) throw fail("password is wrong");
            // As DeleteAccountVerifyActivity sends them: the Google/SMS code when the user has one,
            // and the e-mail code (in captcha) when the user has an e-mail.
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            if (u.email != null && !st.takeCode(u.email, r.s("captcha"))) throw fail("e-mail code is wrong or expired");
            String subName = r.s("sub_account");
            if (subName != null && !subName.isEmpty() && !subName.equals(u.name)) {
                Sub s = st.findSub(subName);
                if (s == null || !s.userId.equals(u.id)) throw new ApiError(PoolStubServer.NOT_FOUND, "no such sub-account");
                st.subs.remove(s.id); u.subIds.remove(s.id);
                for (State.Session x : st.sessions.values()) if (s.id.equals(x.subId)) x.subId = u.subIds.get(0);
            } else {
                for (String id : u.subIds) st.subs.remove(id);
                st.users.remove(u.id);
                st.sessions.values().removeIf(x -> x.userId.equals(u.id));
            }
            return null;
        });
    }

    /** USD value of what the user (or one sub-account by name) holds. */
    static BigDecimal assetValue(State st, User u, String subName) {
        BigDecimal v = BigDecimal.ZERO;
        for (String id : u.subIds) {
            Sub s = st.subs.get(id);
            if (subName != null && !subName.isEmpty() && !s.name.equals(subName)) continue;
            for (Map.Entry<String, BigDecimal> e : s.balance.entrySet()) v = v.add(e.getValue().multiply(State.PRICE.get(e.getKey())));
        }
        return v.setScale(2, java.math.RoundingMode.HALF_UP);
    }
}
