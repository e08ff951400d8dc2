/*
 * Part of the stand-in pool API server (stubs/server): wallet (jobs 38-45): balances, payout
 * address and auto-withdraw, multi-account sync, withdraw / inner transfer, address book, deposit,
 * exchange, asset records.
 */
package poolstub;

import com.google.gson.JsonElement;
import poolstub.PoolStubServer.ApiError;
import poolstub.PoolStubServer.Req;
import poolstub.State.Sub;
import poolstub.State.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static poolstub.PoolStubServer.fail;
import static poolstub.PoolStubServer.o;
import static poolstub.PoolStubServer.page;

final class WalletRoutes {
    static final List<String> MONEY = List.of("USDT", "BTC");
    static final BigDecimal EXCHANGE_FEE = new BigDecimal("0.001");
    private WalletRoutes() {}

    static String coin(Req r) {
        String c = r.need("coin").toUpperCase();
        if (!State.PRICE.containsKey(c)) throw new ApiError(PoolStubServer.NOT_FOUND, "unknown coin " + c);
        return c;
    }
    static Sub sub(Req r) { return PoolRoutes.sub(r); }

    /** A plausible address check: 26-64 letters and digits, or an account name for inner transfers. */
    static void checkAddress(String address) {
        if (address == null || !address.matches("[A-Za-z0-9:]{26,64}")) throw fail("address is not valid");
    }
    static BigDecimal value(String coin, BigDecimal amount) { return amount.multiply(State.PRICE.get(coin)).setScale(2, RoundingMode.HALF_UP); }

    /** 2FA, the e-mail code when one is sent, and the payment password when it is switched on. */
    static void guard(State st, User u, Req r) {
        st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
        String mail = r.s("email_captcha");
        if (mail != null && !mail.isEmpty() && !st.takeCode(u.email, mail)) throw fail("e-mail code is wrong or expired");
        if (u.paymentVerify && !java.util.Objects.equals(u.payPassword, r.s("payment_password"))) throw fail("payment password is wrong");
    }

    static Map<String, Object> addressInfo(Sub s, String coin) {
        Map<String, Object> p = s.payout.getOrDefault(coin, Map.of());
        String min = State.plain(State.MIN_WITHDRAW.get(coin));
        byte[] bch = coin.equals("BCH") && p.get("address") != null ? Chain.bchHash((String) p.get("address")) : null;   // either form given
        return o("coin", coin, "address", p.getOrDefault("address", ""), "default_address", p.getOrDefault("address", ""),
                "address_type", p.getOrDefault("address_type", "chain"), "can_payment", true, "can_external_payment", true, "can_inner_payment", true,
                "is_auto_pay", p.getOrDefault("is_auto_pay", false), "is_auto_pay_system_close", false, "min_minimal_payment", min,
                "minimal_payment", p.getOrDefault("minimal_payment", min), "minimal_payment_choices", List.of(min, State.plain(State.MIN_WITHDRAW.get(coin).multiply(BigDecimal.TEN))),
                "cashaddr", bch == null ? "" : Chain.cashaddr(bch), "legacy", bch == null ? "" : Chain.legacy(bch));
    }
    static void logPayout(Sub s, String coin, String type, Object before) {
        s.payoutHistory.add(0, o("time", System.currentTimeMillis() / 1000, "oper_type", type,
                "coin", coin, "before", before, "after", new LinkedHashMap<>(s.payout.getOrDefault(coin, Map.of()))));
    }
    static Map<String, Object> order(Sub s, String id) {
        for (Map<String, Object> o : s.orders) if (o.get("id").equals(id)) return o;
        throw new ApiError(PoolStubServer.NOT_FOUND, "no such order");
    }
    static Map<String, Object> market(String coin, String money) {
        BigDecimal price = State.PRICE.get(coin).divide(State.PRICE.get(money), 8, RoundingMode.HALF_UP);
        String min = State.plain(State.MIN_WITHDRAW.get(coin)), max = State.plain(State.MIN_WITHDRAW.get(coin).multiply(new BigDecimal(10000)));
        return o("coin", coin, "money", money, "name", coin + "/" + money, "price", State.plain(price), "is_exchange", true,
                "auto_exchange", o("min_amount", min, "max_amount", max), "manual_exchange", o("min_amount", min, "max_amount", max, "precision", 8));
    }

    /** Checks a withdrawal or transfer request, returning {amount, fee, target sub or null}. */
    static Object[] checkWithdraw(State st, Sub s, Req r) {
        String coin = coin(r);
        BigDecimal amount = r.dec("amount");
        boolean inner = r.b("is_inner");
        String ext = r.s("external_system");
        if (amount.signum() <= 0) throw fail("amount must be positive");
        Sub target = null;
        if (ext != null && !ext.isEmpty()) {
            // A transfer to an outside exchange (Transfer2CoinExFragment): the address is the
            // user's account there, no pool account receives it.
            if (r.s("address") == null || r.s("address").isBlank()) throw fail("address is required");
        } else if (inner) {
            target = st.findSub(r.need("address"));
            if (target == null) throw fail("no such account: " + r.s("address"));
            if (target == s) throw fail("can't transfer to the same account");
        } else {
            checkAddress(r.s("address"));
            if (amount.compareTo(State.MIN_WITHDRAW.get(coin)) < 0) throw fail("amount is below the minimum " + State.plain(State.MIN_WITHDRAW.get(coin)));
        }
        // As the withdraw screens show it: the amount arrives, the fee comes on top of it
        // (NormalWithdrawFragment.getActualDeduction); inner and CoinEx transfers carry no fee.
        BigDecimal fee = inner || ext != null && !ext.isEmpty() ? BigDecimal.ZERO : State.FEE.get(coin);
        if (amount.add(fee).compareTo(s.bal(coin)) > 0) throw fail("insufficient balance");
        return new Object[]{coin, amount, fee, target};
    }

    static void register(PoolStubServer srv) {
        State st = srv.state;

        // ---- overview ----
        srv.on("GET", "/res/wallet/balance", r -> {
            Sub s = sub(r); String cur = r.user().currency;   // values in the user's currency (POST /res/account/currency/update)
            List<Map<String, Object>> l = new ArrayList<>();
            for (String c : State.PRICE.keySet())
                l.add(o("coin", c, "account_balance", State.plain(s.bal(c)), "currency_mark", State.SYMBOL.get(cur), "freezed_balance",
                        State.plain(s.frozen.getOrDefault(c, BigDecimal.ZERO)), "freezed_profit", "0",
                        "value", State.plain(value(c, s.bal(c)).multiply(State.FX.get(cur)).setScale(2, RoundingMode.HALF_UP))));
            if ("value".equals(r.s("sort_by"))) l.sort(Comparator.comparing((Map<String, Object> x) -> new BigDecimal((String) x.get("value"))).reversed());
            return l;
        });
        srv.on("GET", "/res/wallet/balance/total", r -> {
            Sub s = sub(r); BigDecimal usd = BigDecimal.ZERO;
            for (String c : State.PRICE.keySet()) usd = usd.add(value(c, s.bal(c)));
            String cur = r.user().currency;
            return o("currency_mark", State.SYMBOL.get(cur), "total_value", State.plain(usd.multiply(State.FX.get(cur)).setScale(2, RoundingMode.HALF_UP)),
                    "total_btc", State.plain(usd.divide(State.PRICE.get("BTC"), 8, RoundingMode.DOWN)));
        });
        srv.on("GET", "/res/wallet/memory/coin", r -> {
            Object m = r.user().prefs.get("memory_" + r.need("oper_type"));
            return m != null ? m : o("coin", "BTC", "money", "USDT");
        });
        srv.on("GET", "/res/pool/notice/abnormal", r -> {
            long off = sub(r).miners.stream().filter(m -> PoolRoutes.status(m).equals("invalid")).count();
            return o("notice", off == 0 ? "" : off + " miner(s) have been offline for over 24 hours.");
        });

        // ---- payout address, auto-withdraw, minimal payment ----
        srv.on("GET", "/res/wallet/withdraw/address", r -> {
            Sub s = sub(r); List<Object> l = new ArrayList<>();
            for (String c : State.COINS) l.add(addressInfo(s, c));
            return l;
        });
        srv.on("GET", "/res/wallet/v1/withdraw/address/verify", r -> {
            User u = r.user();
            if (u.totpSecret == null && u.mobile == null) throw fail("bind Google authenticator or a phone first");
            return null;
        });
        srv.on("POST", "/res/wallet/v1/withdraw/address", r -> {
            Sub s = sub(r); User u = r.user(); String coin = coin(r);
            checkAddress(r.s("withdraw_address"));
            guard(st, u, r);
            Object before = new LinkedHashMap<>(s.payout.getOrDefault(coin, Map.of()));
            Map<String, Object> p = s.payout.computeIfAbsent(coin, k -> o("is_auto_pay", true, "minimal_payment", State.plain(State.MIN_WITHDRAW.get(coin))));
            p.put("address", r.s("withdraw_address")); p.put("address_type", r.s("address_type", "chain"));
            u.paymentMode = r.i("payment_mode", u.paymentMode);
            logPayout(s, coin, "set_address", before);
            return null;
        });
        srv.on("PUT", "/res/wallet/withdraw/address", r -> {
            Sub s = sub(r); String coin = coin(r);
            Map<String, Object> p = s.payout.get(coin);
            if (p == null) throw fail("set a payout address first");
            Object before = new LinkedHashMap<>(p);
            p.put("is_auto_pay", r.b("is_auto_pay"));
            logPayout(s, coin, "auto_pay", before);
            return null;
        });
        srv.on("DELETE", "/res/wallet/withdraw/address", r -> {
            Sub s = sub(r); String coin = coin(r);
            Object before = s.payout.remove(coin);
            if (before == null) throw new ApiError(PoolStubServer.NOT_FOUND, "no payout address for " + coin);
            logPayout(s, coin, "delete_address", before);
            return null;
        });
        srv.on("PUT", "/res/wallet/withdraw/minimal/payment", r -> {
            Sub s = sub(r); String coin = coin(r); BigDecimal min = r.dec("minimal_payment");
            if (min.compareTo(State.MIN_WITHDRAW.get(coin)) < 0) throw fail("minimal payment is below " + State.plain(State.MIN_WITHDRAW.get(coin)));
            Map<String, Object> p = s.payout.computeIfAbsent(coin, k -> o("is_auto_pay", false));
            Object before = new LinkedHashMap<>(p);
            p.put("minimal_payment", State.plain(min));
            logPayout(s, coin, "minimal_payment", before);
            return null;
        });
        srv.on("GET", "/res/setting/wallet/recovery_notice", r -> o("switch", Boolean.TRUE.equals(r.user().prefs.get("recovery_" + r.s("key") + "_" + r.s("coin")))));
        srv.on("POST", "/res/setting/wallet/recovery_notice", r -> { r.user().prefs.put("recovery_" + r.need("key") + "_" + r.need("coin"), r.b("value")); return null; });

        // ---- multi-account sync ----
        srv.on("GET", "/res/wallet/withdraw/payment_setting/sync", r -> {
            Sub s = sub(r); String coin = coin(r); List<Object> l = new ArrayList<>();
            for (String id : r.user().subIds) {
                Sub x = st.subs.get(id);
                if (x != s) l.add(o("user_id", x.id, "account", x.name, "remark", x.remark, "is_same_setting", x.payout.getOrDefault(coin, Map.of()).equals(s.payout.getOrDefault(coin, Map.of()))));
            }
            return l;
        });
        srv.on("GET", "/res/wallet/withdraw/payment_setting/compare", r -> {
            String coin = coin(r); List<Object> l = new ArrayList<>();
            for (String id : r.user().subIds) {
                Sub x = st.subs.get(id); Map<String, Object> a = addressInfo(x, coin);
                l.add(o("account", x.name, "remark", x.remark, "is_auto_pay", a.get("is_auto_pay"), "address", a.get("address"), "address_type", a.get("address_type"),
                        "minimal_payment", a.get("minimal_payment"), "is_auto_pay_system_close", false));
            }
            return page(l, r);
        });
        srv.on("POST", "/res/wallet/withdraw/payment_setting/sync", r -> {
            User u = r.user(); String coin = coin(r);
            checkAddress(r.s("address"));
            guard(st, u, r);
            for (JsonElement e : r.el("user_ids").getAsJsonArray()) {
                Sub x = AuthRoutes.ownSub(st, u, e.getAsString());
                Object before = new LinkedHashMap<>(x.payout.getOrDefault(coin, Map.of()));
                x.payout.put(coin, o("address", r.s("address"), "address_type", r.s("address_type", "chain"), "is_auto_pay", r.b("is_auto_pay"),
                        "minimal_payment", r.s("minimal_payment")));
                logPayout(x, coin, "sync", before);
            }
            return null;
        });
        srv.on("GET", "/res/wallet/withdraw/payment_setting/history", r -> {
            String coin = r.s("coin"); long from = Long.parseLong(r.s("start_time", "0")), to = Long.parseLong(r.s("end_time", String.valueOf(Long.MAX_VALUE)));
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> h : sub(r).payoutHistory) {
                long t = (Long) h.get("time");
                if ((coin == null || coin.isEmpty() || coin.equals(h.get("coin"))) && t >= from && t <= to) l.add(h);
            }
            return page(l, r);
        });
        srv.on("GET", "/res/wallet/exchange/setting/sync", r -> {
            Sub s = sub(r); String coin = coin(r), money = r.need("money"); boolean auto = r.b("auto_exchange");
            List<Object> l = new ArrayList<>();
            for (String id : r.user().subIds) {
                Sub x = st.subs.get(id);
                Map<String, Object> a = x.autoExchange.getOrDefault(coin, Map.of());
                if (x != s) l.add(o("user_id", x.id, "account", x.name, "remark", x.remark,
                        "is_same_setting", money.equals(a.get("money")) && Boolean.valueOf(auto).equals(a.getOrDefault("auto_exchange", false))));
            }
            return l;
        });
        srv.on("GET", "/res/wallet/exchange/setting/compare", r -> {
            String coin = coin(r); List<Object> l = new ArrayList<>();
            for (String id : r.user().subIds) {
                Sub x = st.subs.get(id); Map<String, Object> a = x.autoExchange.getOrDefault(coin, Map.of());
                Map<String, Object> m = market(coin, (String) a.getOrDefault("money", "USDT"));
                l.add(o("user_id", x.id, "account", x.name, "remark", x.remark, "auto_exchange", a.getOrDefault("auto_exchange", false), "coin", coin,
                        "money", a.getOrDefault("money", "USDT"), "min_amount", ((Map<?, ?>) m.get("auto_exchange")).get("min_amount"),
                        "max_amount", ((Map<?, ?>) m.get("auto_exchange")).get("max_amount")));
            }
            return page(l, r);
        });
        srv.on("POST", "/res/wallet/exchange/setting/sync", r -> {
            User u = r.user(); String coin = coin(r), money = r.need("money");
            if (!MONEY.contains(money) || money.equals(coin)) throw fail("can't exchange " + coin + " to " + money);
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            for (JsonElement e : r.el("user_ids").getAsJsonArray())
                AuthRoutes.ownSub(st, u, e.getAsString()).autoExchange.put(coin, o("money", money, "auto_exchange", r.b("auto_exchange")));
            return null;
        });

        // ---- withdraw, inner transfer, address book ----
        srv.on("GET", "/res/wallet/balance/{coin}", r -> {
            Sub s = sub(r); String coin = coin(r); Map<String, Object> p = s.payout.getOrDefault(coin, Map.of());
            BigDecimal confirming = BigDecimal.ZERO;
            for (Map<String, Object> o : s.orders) if (o.get("coin").equals(coin) && "processing".equals(o.get("status"))) confirming = confirming.add(new BigDecimal((String) o.get("amount")));
            return o("account_balance", State.plain(s.bal(coin)), "available_balance", State.plain(s.bal(coin)), "confirming_balance", State.plain(confirming),
                    "freezed_balance", State.plain(s.frozen.getOrDefault(coin, BigDecimal.ZERO)), "unconfirmed_balance", "0",
                    "is_auto_pay", p.getOrDefault("is_auto_pay", false), "withdraw_address", p.getOrDefault("address", ""), "address_type", p.getOrDefault("address_type", ""));
        });
        srv.on("GET", "/res/wallet/withdraw/address_book", r -> sub(r).addressBook.getOrDefault(coin(r), List.of()));
        srv.on("POST", "/res/wallet/withdraw/address_book", r -> {
            Sub s = sub(r); String coin = coin(r), addr = r.s("withdraw_address");
            checkAddress(addr);
            st.check2FAIfAny(r.user(), r.s("verify_type"), r.s("verify_code"));
            List<Map<String, Object>> book = s.addressBook.computeIfAbsent(coin, k -> new ArrayList<>());
            if (book.stream().anyMatch(b -> b.get("address").equals(addr))) throw fail("address is already in the book");
            if (book.size() >= 20) throw fail("the address book is full");
            book.add(o("address", addr, "remark", r.s("remark", "")));
            return null;
        });
        srv.on("DELETE", "/res/wallet/withdraw/address_book", r -> {
            List<Map<String, Object>> book = sub(r).addressBook.getOrDefault(coin(r), new ArrayList<>());
            if (!book.removeIf(b -> b.get("address").equals(r.s("withdraw_address")))) throw new ApiError(PoolStubServer.NOT_FOUND, "address is not in the book");
            return null;
        });
        srv.on("GET", "/res/wallet/withdraw/share-check", r -> { String c = coin(r); return o("share", sub(r).shares.stream().anyMatch(x -> x.get("coin").equals(c))); });
        srv.on("GET", "/res/wallet/withdraw/address/type", r -> {
            coin(r);
            return o("chain", true, "isChain", true, "supportChain", true, "coinex", true, "isCoinex", true, "supportCoinex", true,
                    "inner", true, "isInner", true, "supportInner", true);
        });
        srv.on("POST", "/res/wallet/withdraw/verify", r -> {
            Object[] w = checkWithdraw(st, sub(r), r);
            BigDecimal amount = (BigDecimal) w[1], fee = (BigDecimal) w[2];
            return o("amount", State.plain(amount), "fee", State.plain(fee), "actual_amount", State.plain(amount.add(fee)));
        });
        srv.on("POST", "/res/wallet/withdraw", r -> {
            Sub s = sub(r); User u = r.user();
            Object[] w = checkWithdraw(st, s, r);
            guard(st, u, r);
            String coin = (String) w[0]; BigDecimal amount = (BigDecimal) w[1], fee = (BigDecimal) w[2]; Sub target = (Sub) w[3];
            String id = st.nextId();
            st.change(s, coin, amount.add(fee).negate(), target == null ? "withdraw" : "inner_transfer", id);
            if (target != null) st.change(target, coin, amount, "inner_transfer", id);
            s.orders.add(0, o("id", id, "coin", coin, "amount", State.plain(amount), "tx_fee", State.plain(fee), "address", r.s("address"),
                    "is_inner", target != null, "business", target == null ? "withdraw" : "inner_transfer", "external_system", r.s("external_system", ""),
                    "status", target == null ? "processing" : "completed", "time", System.currentTimeMillis() / 1000, "confirmations", "0", "need_confirmations", "6",
                    "tx", target == null ? "" : id));
            u.prefs.put("memory_withdraw", o("coin", coin, "money", ""));
            return o("order_id", id);
        });
        srv.on("DELETE", "/res/wallet/withdraw/{withdraw_id}", r -> {
            Sub s = sub(r); Map<String, Object> o = order(s, r.s("withdraw_id"));
            if (!"processing".equals(o.get("status"))) throw fail("only processing withdrawals can be cancelled");
            o.put("status", "canceled");
            st.change(s, (String) o.get("coin"), new BigDecimal((String) o.get("amount")).add(new BigDecimal((String) o.get("tx_fee"))), "withdraw_cancel", (String) o.get("id"));
            return null;
        });

        // ---- deposit ----
        srv.on("GET", "/res/wallet/deposit/address", r -> {
            Sub s = sub(r); String coin = coin(r);
            String addr = (coin.equals("BTC") ? "bc1q" : coin.toLowerCase()) + String.format("%040x", new java.math.BigInteger(1, (s.id + coin).getBytes()));
            byte[] hash = java.util.Arrays.copyOf(Chain.sha256((s.id + coin).getBytes()), 20);   // BCH: legacy, and cashaddr of the same hash
            if (coin.equals("BCH")) addr = Chain.legacy(hash);
            r.user().prefs.put("deposit_" + s.id + coin, addr);
            return o("deposit_address", addr, "cash_address", coin.equals("BCH") ? Chain.cashaddr(hash) : "", "accept_confirmations", 3, "unfreeze_confirmations", 6,
                    "asset_format", coin, "is_init", true, "main_net", coin);
        });
        srv.on("GET", "/res/wallet/deposit/address-check", r -> o("exists", r.user().prefs.containsKey("deposit_" + sub(r).id + coin(r))));

        // ---- exchange ----
        srv.on("GET", "/res/wallet/exchange/market", r -> {
            List<Object> l = new ArrayList<>();
            for (String c : State.COINS) for (String m : MONEY) if (!m.equals(c)) l.add(market(c, m));
            return l;
        });
        srv.on("GET", "/res/wallet/exchange/setting", r -> {
            Sub s = sub(r); List<Object> l = new ArrayList<>();
            for (String c : State.COINS) {
                Map<String, Object> a = s.autoExchange.getOrDefault(c, Map.of());
                l.add(o("coin", c, "money", a.getOrDefault("money", "USDT"), "auto_exchange", a.getOrDefault("auto_exchange", false), "available_balance", State.plain(s.bal(c))));
            }
            return l;
        });
        srv.on("GET", "/res/wallet/exchange/manual", r -> {
            String c = r.s("coin");
            return o("exist", sub(r).exchanges.stream().anyMatch(x -> "processing".equals(x.get("status")) && (c == null || c.equals(x.get("coin")))));
        });
        srv.on("POST", "/res/wallet/exchange/manual", r -> {
            Sub s = sub(r); User u = r.user(); String coin = coin(r), money = r.need("money").toUpperCase();
            if (!MONEY.contains(money) || money.equals(coin)) throw fail("can't exchange " + coin + " to " + money);
            BigDecimal amount = r.dec("amount");
            Map<?, ?> lim = (Map<?, ?>) market(coin, money).get("manual_exchange");
            if (amount.compareTo(new BigDecimal((String) lim.get("min_amount"))) < 0 || amount.compareTo(new BigDecimal((String) lim.get("max_amount"))) > 0)
                throw fail("amount is outside " + lim.get("min_amount") + "-" + lim.get("max_amount"));
            if (amount.compareTo(s.bal(coin)) > 0) throw fail("insufficient balance");
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            BigDecimal price = State.PRICE.get(coin).divide(State.PRICE.get(money), 8, RoundingMode.HALF_UP);
            BigDecimal gross = amount.multiply(price), fee = gross.multiply(EXCHANGE_FEE).setScale(8, RoundingMode.UP), got = gross.subtract(fee).setScale(8, RoundingMode.DOWN);
            String id = st.nextId();
            st.change(s, coin, amount.negate(), "exchange", id);
            st.change(s, money, got, "exchange", id);
            s.exchanges.add(0, o("id", id, "coin", coin, "money", money, "time", System.currentTimeMillis() / 1000, "coin_amount", State.plain(amount),
                    "money_amount", State.plain(got), "exchange_price", State.plain(price), "exchange_type", "manual", "status", "completed", "exchange_fee", State.plain(fee)));
            u.prefs.put("memory_exchange", o("coin", coin, "money", money));
            return null;
        });
        srv.on("GET", "/res/wallet/exchange/history", r -> {
            String c = r.s("coin"), m = r.s("money"); List<Object> l = new ArrayList<>();
            for (Map<String, Object> x : sub(r).exchanges)
                if ((c == null || c.isEmpty() || c.equals(x.get("coin"))) && (m == null || m.isEmpty() || m.equals(x.get("money")))) l.add(x);
            return page(l, r);
        });
        srv.on("PUT", "/res/wallet/exchange/auto/switch", r -> {
            Sub s = sub(r);
            // The coin wallet's switch sends no code; setting a direction (ExchangeSettingVerifyActivity) sends one.
            if (r.s("verify_code") != null) st.check2FAIfAny(r.user(), r.s("verify_type"), r.s("verify_code"));
            for (JsonElement e : r.el("market").getAsJsonArray()) {
                var j = e.getAsJsonObject(); String c = j.get("coin").getAsString(), m = j.get("money").getAsString();
                if (!State.COINS.contains(c) || !MONEY.contains(m) || m.equals(c)) throw fail("can't exchange " + c + " to " + m);
                s.autoExchange.put(c, o("money", m, "auto_exchange", j.get("auto_exchange").getAsBoolean()));
            }
            return null;
        });

        // ---- records ----
        srv.on("GET", "/res/wallet/balance/business/types", r -> {
            // first: no filter (BillsDetailFragment labels an unfiltered list with the first type)
            List<Object> l = new ArrayList<>(List.of(o("type", "", "name", "All types")));
            for (var t : State.BILL_NAMES.entrySet()) l.add(o("type", t.getKey(), "name", t.getValue()));
            return l;
        });
        srv.on("GET", "/res/wallet/balance/history", r -> {
            String c = r.s("coin"), b = r.s("business"), month = r.s("month");
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> x : sub(r).bills) {
                String m = java.time.Instant.ofEpochSecond((Long) x.get("time")).toString().substring(0, 7);
                if ((c == null || c.isEmpty() || c.equals(x.get("item"))) && (b == null || b.isEmpty() || b.equals(x.get("business")))
                        && (month == null || month.isEmpty() || m.equals(month))) l.add(x);
            }
            return page(l, r);
        });
        srv.on("GET", "/res/wallet/{business}/history", r -> {
            String b = r.s("business"), c = r.s("coin"); List<Object> l = new ArrayList<>();
            List<Map<String, Object>> src = b.equals("exchange") ? sub(r).exchanges : sub(r).orders;
            for (Map<String, Object> x : src)
                if ((c == null || c.isEmpty() || c.equals(x.get("coin"))) && (b.equals("exchange") || b.equals(x.get("business"))
                        || (b.equals("withdraw") && "inner_transfer".equals(x.get("business"))))) l.add(x);
            if (b.equals("deposit")) for (Map<String, Object> x : sub(r).bills)
                if ("deposit".equals(x.get("business")) && (c == null || c.isEmpty() || c.equals(x.get("item"))))
                    l.add(o("id", x.get("object_id"), "coin", x.get("item"), "amount", x.get("change"), "business", "deposit", "status", "completed", "time", x.get("time")));
            return page(l, r);
        });
        srv.on("GET", "/res/wallet/{business}/{order_id}", r -> {
            if ("deposit".equals(r.s("business")))   // deposits are bills (BillsDetailFragment opens them by object_id)
                for (Map<String, Object> x : sub(r).bills)
                    if ("deposit".equals(x.get("business")) && r.s("order_id").equals(x.get("object_id")))
                        return o("amount", x.get("change"), "business", "deposit", "coin", x.get("item"), "confirmations", "6", "is_inner", false,
                                "status", "completed", "time", x.get("time"), "txid", "", "url", "", "vout", "0", "address_url", "",
                                "address", r.user().prefs.getOrDefault("deposit_" + sub(r).id + x.get("item"), ""));
            Map<String, Object> o = order(sub(r), r.s("order_id"));
            return o("address", o.get("address"), "amount", o.get("amount"), "business", o.get("business"), "coin", o.get("coin"),
                    "confirmations", o.get("confirmations"), "is_inner", o.get("is_inner"), "status", o.get("status"), "time", o.get("time"),
                    "tx_fee", o.get("tx_fee"), "txid", o.get("tx"), "url", "", "vout", "0", "address_url", "");
        });
    }
}
