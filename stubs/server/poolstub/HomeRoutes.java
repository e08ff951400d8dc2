/*
 * Part of the stand-in pool API server (stubs/server): home tab (jobs 19-25, 46): pool states and
 * blocks, banners, announcements and pop-ups, messages, ranking, calculator, transaction
 * accelerator, pledge loans.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static poolstub.PoolStubServer.fail;
import static poolstub.PoolStubServer.o;
import static poolstub.PoolStubServer.page;

final class HomeRoutes {
    static final BigDecimal DISCOUNT = new BigDecimal("0.7"), LTV = new BigDecimal("0.6"), ADD_RATE = new BigDecimal("0.8"), RATE = new BigDecimal("0.0002"), MIN_BORROW = new BigDecimal("10");
    static final BigDecimal PAID_PRICE = new BigDecimal("0.0002");
    /** The coins a paid acceleration can be paid in (PayWayLayout's mCoins); each costs PAID_PRICE BTC's worth. */
    static final List<String> PAY_COINS = List.of("BTC", "BCH", "LTC");
    static BigDecimal paidPrice(String coin) {
        return PAID_PRICE.multiply(State.PRICE.get("BTC")).divide(State.PRICE.get(coin), 8, RoundingMode.UP);
    }
    static final List<String> PLEDGE_COINS = List.of("BTC", "LTC", "DOGE");
    /** The pledge records' kinds and their names, as /res/loan/options offers them and the records show them. */
    static final Map<String, String> PLEDGE_NAMES = new LinkedHashMap<>();
    static { PLEDGE_NAMES.put("pledge_in", "Pledge"); PLEDGE_NAMES.put("pledge_out", "Redeem"); }
    private HomeRoutes() {}

    /** Network hashrate per coin, H/s, and the pool's share of it (from all miners in State). */
    static double network(String coin) { return Chain.network(coin); }
    static double pool(State st, String coin) { return st.subs.values().stream().mapToDouble(s -> s.hashrate(coin, System.currentTimeMillis())).sum(); }

    static BigDecimal pledgeValue(User u) {
        BigDecimal v = BigDecimal.ZERO;
        for (var e : u.pledge.entrySet()) v = v.add(e.getValue().multiply(State.PRICE.get(e.getKey())).multiply(DISCOUNT));
        return v.setScale(2, RoundingMode.DOWN);
    }
    static BigDecimal canBorrow(User u) { return pledgeValue(u).multiply(LTV).subtract(u.debt).max(BigDecimal.ZERO).setScale(2, RoundingMode.DOWN); }
    static void loanLog(User u, String coin, String business, BigDecimal change, BigDecimal after, State st) {
        u.loans.add(0, o("id", st.nextId(), "coin", coin, "create_time", System.currentTimeMillis() / 1000, "business", business, "business_name", PLEDGE_NAMES.getOrDefault(business, business),
                "change", State.plain(change), "after", State.plain(after), "debt", State.plain(u.debt)));
    }
    static Sub subNamed(State st, User u, String name) {
        Sub s = name == null ? null : st.findSub(name);
        if (s == null || !s.userId.equals(u.id)) throw fail("not your account: " + name);
        return s;
    }

    static void register(PoolStubServer srv) {
        State st = srv.state;

        // ---- pool states ----
        srv.on("GET", "/res/pool/state/new", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (String c : State.COINS) {
                BigDecimal uo = State.UNIT_OUTPUT.get(c);
                l.add(o("coin", c, "block_reward", State.plain(Chain.of(c).reward()), "block_time", Chain.of(c).blockTime(), "can_auto_switch", c.equals("BTC") || c.equals("BCH"), "can_quick_switch", c.equals("BTC"),
                        "coin_price", State.plain(State.PRICE.get(c)), "curr_connections", (int) st.subs.values().stream().mapToLong(s -> s.miners.stream().filter(m -> m.coin.equals(c)).count()).sum(),
                        "curr_diff", State.plain(Chain.diff(c)), "hash_unit", "H/s", "min_payment_amount", State.plain(State.MIN_WITHDRAW.get(c)), "mining_algorithm", Chain.of(c).algorithm(),
                        "network_hashrate", State.plain(network(c)), "network_hashrate_1days", State.plain(network(c)), "network_hashrate_3days", State.plain(network(c)),
                        "network_hashrate_7days", State.plain(network(c)), "pool_hashrate", State.plain(pool(st, c)), "pricing_currency", "USD", "pricing_currency_symbol", "$",
                        "profit_types", List.of("pps", "pplns"), "payment_start_time", "0", "payment_end_time", "2", "unit_output", State.plain(uo), "unit_output_currency", State.plain(uo.multiply(State.PRICE.get(c)).setScale(12, RoundingMode.HALF_UP)),
                        "reward_coins", c.equals("LTC") ? List.of(o("gift_coin", "DOGE", "reward", "40", "unit_output", State.plain(uo.multiply(new BigDecimal(40))))) : List.of()));
            }
            String by = r.s("sort_by");
            if (by != null && !by.isEmpty()) {
                java.util.Comparator<Map<String, Object>> cmp = java.util.Comparator.comparing(x -> new BigDecimal(String.valueOf(x.get(by))));
                l.sort("asc".equals(r.s("sort_order")) ? cmp : cmp.reversed());
            }
            return l;
        });
        srv.on("GET", "/res/pool/{coin}/state", r -> {
            String c = PoolRoutes.coin(r); int blocks = Chain.poolBlockCount(c);
            long rest = (2016 - Chain.height(c, System.currentTimeMillis() / 1000) % 2016) * Chain.of(c).blockTime();   // to the next 2016-block period
            return o("coin", c, "block_orphan", "0", "block_total", String.valueOf(blocks), "coin_mined", State.plain(Chain.of(c).reward().multiply(BigDecimal.valueOf(blocks))),
                    "coin_price", State.plain(State.PRICE.get(c)), "curr_connections", "4", "curr_diff", State.plain(Chain.diff(c)),
                    "next_period_diff", State.plain(new BigDecimal("1.0241").multiply(Chain.diff(c)).setScale(0, RoundingMode.HALF_UP)), "next_period_diff_float_rate", "0.0241",
                    "curr_period_rest_time", String.valueOf(rest), "hash_unit", "H/s", "luck_30days", "101", "luck_3days", "97", "luck_7days", "103", "luck_total", "100",
                    "network_hashrate", State.plain(network(c)), "orphan_rate", "0", "pool_hashrate", State.plain(pool(st, c)), "pricing_currency", "USD",
                    "pricing_currency_symbol", "$", "unit_output", State.plain(State.UNIT_OUTPUT.get(c)), "unit_output_currency", "0");
        });
        srv.on("GET", "/res/pool/{coin}/state/{language}/chart", r -> {
            String c = PoolRoutes.coin(r);
            List<String> net = new ArrayList<>(), mine = new ArrayList<>(); List<Float> price = new ArrayList<>();
            for (int i = 0; i < 30; i++) { net.add(State.plain(network(c))); mine.add(State.plain(pool(st, c))); price.add(State.PRICE.get(c).floatValue()); }
            return o("currency", "USD", "net_hash", net, "dallavan_hash", mine, "price", price, "start", System.currentTimeMillis() - 29 * State.DAY);   // ms, 30 days to now
        });
        srv.on("GET", "/res/pool/{coin}/block", r -> {
            // The pool's blocks (Chain.poolBlocks), newest first, below the cursor height.
            String c = PoolRoutes.coin(r); int limit = r.i("limit", 20);
            Long cursor = r.s("cursor") == null ? null : (long) r.i("cursor", 0);
            List<Object> l = new ArrayList<>(); long tip = Chain.height(c, System.currentTimeMillis() / 1000);
            List<Long> hs = Chain.poolBlocksBelow(c, cursor, limit + 1);
            for (long h : hs.subList(0, Math.min(limit, hs.size()))) {
                long before = Chain.poolBlocksBelow(c, h, 1).stream().findFirst().orElse(h - 1);
                l.add(o("block_hash", Chain.hash(c, h), "block_type", "normal", "coin", c, "confirmations", tip - h + 1,
                        "height", h, "luck", "1", "reward", State.plain(Chain.of(c).reward()), "running_time", Chain.time(c, h) - Chain.time(c, before),
                        "solo_block", false, "time", Chain.time(c, h), "url", "https://explorer.example/" + c.toLowerCase() + "/block/" + h));
            }
            long last = hs.isEmpty() ? 0 : hs.get(Math.min(limit, hs.size()) - 1);
            return o("count", l.size(), "data", l, "has_next", hs.size() > limit, "has_prev", cursor != null, "next_cursor", last, "prev_cursor", cursor);
        });

        // ---- banners, announcements, operations ----
        srv.on("GET", "/res/common/banner/{lang}", r -> {
            List<Object> l = new ArrayList<>();
            int i = 0;
            for (Map<String, Object> a : st.announcements)
                l.add(o("id", a.get("id"), "name", a.get("title"), "lang", r.s("lang"), "platform", r.s("platform", "app"), "sort_id", String.valueOf(i++),
                        "banner_file", "https://static.example/banner/" + a.get("id") + ".png", "url", a.get("url"), "click_count", a.getOrDefault("clicks", 0),
                        "detail", o("name", a.get("title"), "android", o("action", "go_h5", "url", a.get("url"), "page", "", "tab", 0))));
            return l;
        });
        srv.on("PUT", "/res/operation/banner_click/{banner_id}", r -> { count(st, r.s("banner_id"), "clicks"); return null; });
        srv.on("PUT", "/res/operation/popup_view/{popup_id}", r -> { count(st, r.s("popup_id"), "views"); return null; });
        srv.on("PUT", "/res/operation/popup_click/{popup_id}", r -> { count(st, r.s("popup_id"), "clicks"); return null; });
        srv.on("POST", "/res/operation/app_push_read/{setting_id}", r -> { r.user().prefs.put("push_read_" + r.s("setting_id"), true); return null; });
        srv.on("GET", "/res/announcement/list/{lang}", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : st.announcements)
                l.add(o("id", a.get("id"), "title", a.get("title"), "content", a.get("content"), "lang", r.s("lang"), "publish_time", a.get("time"),
                        "article_url", a.get("url"), "is_top", l.isEmpty()));
            return page(l, r);
        });
        srv.on("GET", "/res/announcement/popup_window/{lang}", r -> st.announcements.isEmpty() ? null : popup(st.announcements.get(0)));
        srv.on("GET", "/res/announcement/popup_window/list", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : st.announcements) {
                Map<String, Object> p = popup(a);
                if (r.s("style") == null || r.s("style").equals(p.get("style"))) l.add(p);
            }
            return l;
        });

        // ---- messages ----
        srv.on("GET", "/res/message", r -> {
            User u = r.user(); String status = r.s("status", "all"), type = r.s("message_type", "all");
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> m : u.messages)
                if ((status.equals("all") || status.equals("read") == (Boolean) m.get("is_read")) && (type.equals("all") || type.equals(m.get("type"))))
                    l.add(o("id", m.get("id"), "title", m.get("title"), "content", m.get("content"), "time", m.get("time"), "is_check", m.get("is_read"), "user_id", u.id));
            return page(l, r);
        });
        srv.on("GET", "/res/message/count", r -> {
            long n = r.user().messages.stream().filter(m -> !(Boolean) m.get("is_read")).count();
            return o("result", (int) n, "message_check", Boolean.TRUE.equals(r.user().prefs.get("message_check")));
        });
        srv.on("GET", "/res/message/{id}", r -> {
            User u = r.user(); int i = msgIndex(u, r.s("id"));
            Map<String, Object> m = u.messages.get(i);
            m.put("is_read", true);
            Map<String, Object> d = o("id", Integer.parseInt((String) m.get("id")), "title", m.get("title"), "content", m.get("content"), "time", m.get("time"),
                    "is_check", true, "user_id", Integer.parseInt(u.id));
            if (i > 0) d.put("last_message", o("id", Integer.parseInt((String) u.messages.get(i - 1).get("id")), "title", u.messages.get(i - 1).get("title")));
            if (i + 1 < u.messages.size()) d.put("next_message", o("id", Integer.parseInt((String) u.messages.get(i + 1).get("id")), "title", u.messages.get(i + 1).get("title")));
            return d;
        });
        srv.on("PUT", "/res/message/{id}", r -> { User u = r.user(); u.messages.get(msgIndex(u, r.s("id"))).put("is_read", true); return null; });
        srv.on("PUT", "/res/message", r -> {
            User u = r.user();
            u.messages.forEach(m -> m.put("is_read", true));
            if (r.s("message_check") != null) u.prefs.put("message_check", r.b("message_check"));   // "don't ask again" of the clear dialog
            return null;
        });

        // ---- ranking, calculator ----
        srv.on("GET", "/res/pool/miner", r -> {
            String c = PoolRoutes.coin(r);
            BigDecimal price = new BigDecimal(r.s("coin_price", State.plain(State.PRICE.get(c)))), elec = new BigDecimal(r.s("electricity_price", "0.06"));
            // Output scales with the coin's difficulty / diff, halves after a halving ("half"); extra_payout is a further daily cost per miner.
            BigDecimal diff = new BigDecimal(r.s("diff", State.plain(Chain.diff(c)))), extra = new BigDecimal(r.s("extra_payout", "0"));
            BigDecimal scale = Chain.diff(c).divide(diff, 20, RoundingMode.HALF_UP);
            if (r.b("half")) scale = scale.divide(new BigDecimal(2));
            List<Object> l = new ArrayList<>();
            // Figures as MiningMachineRankingAdapter shows them: hashrate in the algorithm's unit, electricity shares as fractions; BTC and
            // LTC rows are read from the *_with_gift fields (LTC's gift is merged DOGE, 40 per LTC unit, as in the pool states).
            BigDecimal giftPerCoin = c.equals("LTC") ? new BigDecimal(40).multiply(State.PRICE.get("DOGE")) : BigDecimal.ZERO;
            String algo = Chain.of(c).algorithm(), unit = Chain.UNIT.get(algo);   // the machines of the coin's algorithm
            for (Object[] m : Chain.MACHINES.get(algo)) {
                BigDecimal out = State.UNIT_OUTPUT.get(c).multiply(BigDecimal.valueOf((Double) m[1])).multiply(scale), income = out.multiply(price);
                BigDecimal gift = out.multiply(giftPerCoin), fee = elec.multiply(BigDecimal.valueOf((Integer) m[2] * 24 / 1000.0));
                BigDecimal profit = income.subtract(fee).subtract(extra), th = BigDecimal.valueOf((Double) m[1]).divide(unitHashes(unit));
                l.add(o("name", m[0], "coin", c, "hashrate", State.plain(th), "hash_unit", unit, "power", String.valueOf(m[2]), "power_unit", "W",
                        "unit_power", State.plain(BigDecimal.valueOf((Integer) m[2]).divide(th, 2, RoundingMode.HALF_UP)),
                        "unit_output", State.plain(out.setScale(8, RoundingMode.DOWN)), "unit_output_currency", State.plain(income.setScale(2, RoundingMode.HALF_UP)),
                        "gift_unit_output_currency", State.plain(gift.setScale(2, RoundingMode.HALF_UP)),
                        "electricity_fee_currency", State.plain(fee.setScale(2, RoundingMode.HALF_UP)), "profit", State.plain(profit.divide(price, 8, RoundingMode.DOWN)),
                        "profit_currency", State.plain(profit.setScale(2, RoundingMode.HALF_UP)), "payout", State.plain(out.setScale(8, RoundingMode.DOWN)),
                        "profit_currency_with_gift", State.plain(profit.add(gift).setScale(2, RoundingMode.HALF_UP)),
                        "electricity_fee_percent", share(fee, income), "electricity_fee_percent_with_gift", share(fee, income.add(gift)),
                        "shutdown_coin_price", State.plain(fee.add(extra).divide(out, 2, RoundingMode.HALF_UP))));
            }
            return o("coin_price", State.plain(price), "currency_symbol", "$", "diff", State.plain(diff), "electricity_price", State.plain(elec), "miners", l);
        });
        // Calculator (CalculatorInfo): profit is per ONE hash unit (the app multiplies by hashrate), keyed by coin and currency.
        srv.on("GET", "/res/tools/calculator", r -> {
            State.Session ses = r.sessionOrNull();
            Sub s = ses == null ? null : st.subs.get(ses.subId);
            List<Object> l = new ArrayList<>();
            for (String c : State.COINS) {
                if (r.s("coin") != null && !r.s("coin").equalsIgnoreCase(c)) continue;
                List<String> units = hashUnits(c);
                BigDecimal h = s == null ? BigDecimal.ZERO : BigDecimal.valueOf(s.hashrate(c, System.currentTimeMillis()));
                h = h.divide(unitHashes(units.get(0)), 2, RoundingMode.HALF_UP);
                l.add(calculator(c, h.signum() == 0 ? BigDecimal.ONE : h, units, State.PRICE.get(c), Chain.diff(c), new BigDecimal("0.04")));
            }
            return l;
        });
        srv.on("POST", "/res/tools/calculator", r -> {
            String c = r.need("coin").toUpperCase(), unit = r.need("hash_unit"), cur = r.s("currency", "USD").toUpperCase();
            if (!State.COINS.contains(c)) throw new ApiError(PoolStubServer.NOT_FOUND, "unknown coin " + c);
            List<String> units = new ArrayList<>(hashUnits(c));
            if (!units.remove(unit)) throw fail("unknown hash unit " + unit);
            units.add(0, unit);
            if (!State.FX.containsKey(cur)) throw fail("unsupported currency " + cur);
            BigDecimal usd = r.dec("coin_price").divide(State.FX.get(cur), 8, RoundingMode.HALF_UP), diff = r.dec("diff");
            if (diff.signum() <= 0) throw fail("difficulty must be positive");
            return calculator(c, r.dec("hashrate"), units, usd, diff, r.dec("pps_fee_rate"));
        });

        // ---- transaction accelerator (free quota per hour) ----
        srv.on("GET", "/res/tools/txaccelerator/free", r -> {
            long used = usedFreeThisHour(st);
            return o("hour_num", "100", "total_num", "100", "rest_num", String.valueOf(Math.max(0, 100 - used)));
        });
        srv.on("POST", "/res/tools/txaccelerator", r -> {
            String tx = r.need("txid");
            if (!tx.matches("[0-9a-fA-F]{64}")) throw fail("not a transaction id");
            if (usedFreeThisHour(st) >= 100) throw fail("the free quota of this hour is used up");
            refuseIfAccelerated(st, tx);
            Map<String, Object> a = o("id", st.nextId(), "txid", tx, "time", System.currentTimeMillis() / 1000, "status", "success", "is_free", true,
                    "tx_url", "https://explorer.example/btc/tx/" + tx, "serial_no", "F" + st.nextId());
            st.txAccelerations.add(0, a);
            return o("tx_url", a.get("tx_url"), "serial_no", a.get("serial_no"), "is_free", true);
        });
        srv.on("GET", "/res/tools/txaccelerator/free/list", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : st.txAccelerations) if (Boolean.TRUE.equals(a.get("is_free"))) l.add(a);
            return page(l, r);
        });
        srv.on("GET", "/res/tools/txaccelerator/pay", r -> {
            String tx = r.need("txid");
            if (!tx.matches("[0-9a-fA-F]{64}")) throw fail("not a transaction id");
            refuseIfAccelerated(st, tx);
            Sub s = PoolRoutes.sub(r);
            Map<String, String> price = new LinkedHashMap<>(), balance = new LinkedHashMap<>();
            for (String c : PAY_COINS) { price.put(c, State.plain(paidPrice(c))); balance.put(c, State.plain(s.bal(c))); }
            return o("tx", tx, "tx_url", "https://explorer.example/btc/tx/" + tx, "vsize", "250", "total_size", "250", "ancestor_size", "0",
                    "price", price, "price_discount", price,
                    "price_usd", State.plain(PAID_PRICE.multiply(State.PRICE.get("BTC"))), "balance", balance, "serial_no", "P" + st.nextId());
        });
        srv.on("POST", "/res/tools/txaccelerator/pay", r -> {
            Sub s = PoolRoutes.sub(r); User u = r.user(); String tx = r.need("txid"), coin = r.s("coin", "BTC");
            if (!PAY_COINS.contains(coin)) throw fail("pay with " + String.join(", ", PAY_COINS));
            WalletRoutes.guard(st, u, r);
            String id = st.nextId();
            st.change(s, coin, paidPrice(coin).negate(), "accelerate", id);
            st.txAccelerations.add(0, o("id", id, "txid", tx, "time", System.currentTimeMillis() / 1000, "status", "success", "is_free", false,
                    "size", "250", "forwardsize", "0", "total_price", State.plain(paidPrice(coin)),
                    "user_id", u.id, "pay_coin", coin, "pay_fee", State.plain(paidPrice(coin)), "pay_fee_usd", State.plain(PAID_PRICE.multiply(State.PRICE.get("BTC"))),
                    "tx_url", "https://explorer.example/btc/tx/" + tx));
            return o("serial_no", id);
        });
        srv.on("GET", "/res/tools/txaccelerator/list", r -> {
            String uid = r.user().id; List<Object> l = new ArrayList<>();
            for (Map<String, Object> a : st.txAccelerations) if (uid.equals(a.get("user_id"))) l.add(a);
            return page(l, r);
        });
        srv.on("GET", "/res/tools/txaccelerator/detail", r -> {
            String id = r.s("id");   // AccelerateDetailActivity asks by the transaction id
            for (Map<String, Object> a : st.txAccelerations) if (a.get("id").equals(id) || a.get("txid").equals(id) || a.get("txid").equals(r.s("txid"))) return a;
            throw new ApiError(PoolStubServer.NOT_FOUND, "no such acceleration");
        });

        // ---- pledge loans ----
        srv.on("GET", "/res/loan/config", r -> {
            Map<String, String> disc = new LinkedHashMap<>(), max = new LinkedHashMap<>();
            for (String c : PLEDGE_COINS) { disc.put(c, State.plain(DISCOUNT)); max.put(c, "1000000"); }
            return o("pledge_coins", PLEDGE_COINS, "borrow_coins", List.of("USDT"), "min_borrow_amount", State.plain(MIN_BORROW), "trading_fee_rate", "0.001",
                    "liquidate_fee_rate", "0.02", "interest_rate", Map.of("USDT", State.plain(RATE)), "discount_rate", disc, "coin_value_max", max,
                    "initial_pledge_rate", State.plain(LTV), "add_pledge_rate", State.plain(ADD_RATE));
        });
        srv.on("GET", "/res/loan/price", r -> {
            Map<String, String> m = new LinkedHashMap<>();
            for (String c : PLEDGE_COINS) m.put(c + "USDT", State.plain(State.PRICE.get(c)));   // keyed as LoanPriceUtil asks
            return m;
        });
        srv.on("GET", "/res/loan/position", r -> {
            User u = r.user(); BigDecimal pv = pledgeValue(u);
            return o("debt_value_amount", State.plain(u.debt), "pledge_value_amount", State.plain(pv), "auto_add", u.autoAdd, "position_id", u.id,
                    "pledge_rate", pv.signum() == 0 ? "0" : State.plain(u.debt.divide(pv, 4, RoundingMode.HALF_UP)), "is_liquidating", false,
                    "can_transfer", true, "has_coin_repayment", false, "is_past_user", !u.loans.isEmpty());
        });
        srv.on("PUT", "/res/loan/position", r -> { User u = r.user(); if (!u.id.equals(r.s("position_id"))) throw fail("no such position"); u.autoAdd = r.b("auto_add"); return null; });
        srv.on("GET", "/res/loan/position/order", r -> {
            User u = r.user();
            if (u.debt.signum() == 0) return List.of();
            return List.of(o("coin", "USDT", "order_id", u.id, "principal", State.plain(u.debt.subtract(u.interest)), "interest", State.plain(u.interest),
                    "debt_value_amount", State.plain(u.debt), "interest_rate", State.plain(RATE), "is_conflict", false));
        });
        srv.on("GET", "/res/loan/position/pledge", r -> {
            User u = r.user(); List<Object> l = new ArrayList<>();
            for (var e : u.pledge.entrySet())
                l.add(o("coin", e.getKey(), "balance", State.plain(e.getValue()), "frozen", "0", "discount_rate", State.plain(DISCOUNT), "is_conflict", false,
                        "pledge_value_amount", State.plain(e.getValue().multiply(State.PRICE.get(e.getKey())).multiply(DISCOUNT).setScale(2, RoundingMode.DOWN))));
            return l;
        });
        srv.on("GET", "/res/loan/position/borrow_limit", r -> {
            User u = r.user();
            return o("coin", "USDT", "pledge_value_amount_limit", State.plain(pledgeValue(u)), "can_borrow_amount", State.plain(canBorrow(u)), "min_borrow_amount", State.plain(MIN_BORROW));
        });
        srv.on("GET", "/res/loan/position/transfer_limit", r -> o("can_transfer_amount", State.plain(transferable(r.user(), r.need("coin")))));
        srv.on("GET", "/res/loan/position/repayment_limit", r -> {
            User u = r.user(); List<Object> l = new ArrayList<>();
            for (var e : u.pledge.entrySet()) l.add(o("coin", e.getKey(), "balance", State.plain(e.getValue())));
            return o("debt_amount", State.plain(u.debt), "repayment_remain_limit", State.plain(MIN_BORROW.min(u.debt)), "max_buy_back_amount", State.plain(u.debt),
                    "borrow_coin_count", u.debt.signum() > 0 ? 1 : 0, "pledge_coins", l);
        });
        srv.on("GET", "/res/loan/balance/pledge_coin_balance", r -> {
            Sub s = subNamed(st, r.user(), r.need("account")); List<Object> l = new ArrayList<>();
            for (String c : PLEDGE_COINS) l.add(o("coin", c, "available_balance", State.plain(s.bal(c))));
            return l;
        });
        srv.on("GET", "/res/loan/balance/borrow_coin_balance", r -> {
            User u = r.user(); String c = r.need("coin"); List<Object> l = new ArrayList<>();
            for (String id : u.subIds) l.add(o("account", st.subs.get(id).name, "available_balance", State.plain(st.subs.get(id).bal(c))));
            return l;
        });
        srv.on("POST", "/res/loan/balance/transfer", r -> {
            User u = r.user(); Sub s = subNamed(st, u, r.need("account")); boolean in = "transfer_in".equals(r.need("transfer_type"));
            if (!in) st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));   // adding collateral carries no code
            for (JsonElement e : r.el("pledge_coins").getAsJsonArray()) {
                String c = e.getAsJsonObject().get("coin").getAsString(); BigDecimal a = new BigDecimal(e.getAsJsonObject().get("amount").getAsString());
                if (!PLEDGE_COINS.contains(c) || a.signum() <= 0) throw fail("can't pledge " + a + " " + c);
                if (!in && a.compareTo(transferable(u, c)) > 0) throw fail("the loan needs this collateral");
                st.change(s, c, in ? a.negate() : a, "loan", null);
                u.pledge.merge(c, in ? a : a.negate(), BigDecimal::add);
                loanLog(u, c, in ? "pledge_in" : "pledge_out", in ? a : a.negate(), u.pledge.get(c), st);
            }
            return null;
        });
        srv.on("POST", "/res/loan/position/borrow", r -> {
            User u = r.user(); BigDecimal a = r.dec("borrow_amount");
            if (!"USDT".equals(r.s("coin"))) throw fail("only USDT can be borrowed");
            if (a.compareTo(MIN_BORROW) < 0) throw fail("minimum loan is " + State.plain(MIN_BORROW));
            if (a.compareTo(canBorrow(u)) > 0) throw fail("not enough collateral");
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            Sub main = st.subs.get(u.subIds.get(0));
            st.change(main, "USDT", a, "loan", null);
            u.debt = u.debt.add(a); u.autoAdd = r.b("auto_add");
            loanLog(u, "USDT", "borrow", a, u.debt, st);
            return null;
        });
        srv.on("POST", "/res/loan/position/repayment", r -> {
            User u = r.user(); BigDecimal a = r.dec("amount").min(u.debt);
            if (a.signum() <= 0) throw fail("nothing to repay");
            Sub s = r.s("account") != null ? subNamed(st, u, r.s("account")) : st.subs.get(u.subIds.get(0));
            st.change(s, "USDT", a.negate(), "loan", null);
            BigDecimal fromInterest = a.min(u.interest);
            u.interest = u.interest.subtract(fromInterest); u.debt = u.debt.subtract(a);
            loanLog(u, "USDT", "repayment", a.negate(), u.debt, st);
            return o("is_position_finished", u.debt.signum() == 0);
        });
        srv.on("POST", "/res/loan/position/coin_repayment", r -> {
            User u = r.user();
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            for (JsonElement e : r.el("pledge_coins").getAsJsonArray()) {
                String c = e.getAsJsonObject().get("coin").getAsString(); BigDecimal a = new BigDecimal(e.getAsJsonObject().get("amount").getAsString());
                if ("USDT".equals(c)) {   // the loan coin itself (RepaymentScreen's first page): paid from the main account
                    Sub main = st.subs.get(u.subIds.get(0)); BigDecimal pay = a.min(u.debt);
                    if (pay.compareTo(main.bal(c)) > 0) throw fail("insufficient balance");
                    st.change(main, c, pay.negate(), "loan", null);
                    u.interest = u.interest.subtract(pay.min(u.interest)); u.debt = u.debt.subtract(pay);
                    loanLog(u, c, "repayment", pay.negate(), u.debt, st);
                    continue;
                }
                if (a.compareTo(u.pledge.getOrDefault(c, BigDecimal.ZERO)) > 0) throw fail("not enough pledged " + c);
                BigDecimal back = a.multiply(State.PRICE.get(c)).multiply(new BigDecimal("0.999")).setScale(2, RoundingMode.DOWN), usd = back.min(u.debt);
                u.pledge.merge(c, a.negate(), BigDecimal::add); u.debt = u.debt.subtract(usd); u.interest = u.interest.min(u.debt);
                if (back.compareTo(usd) > 0) st.change(st.subs.get(u.subIds.get(0)), "USDT", back.subtract(usd), "loan", null);   // what the debt left over
                loanLog(u, c, "coin_repayment", a.negate(), u.pledge.get(c), st);
                u.loans.get(0).putAll(o("money", "USDT", "repayment_type", "coin_repayment", "repayment_type_name", "Coin repayment", "spent_coin_amount", State.plain(a),
                        "buy_back_money_amount", State.plain(back), "repayment_amount", State.plain(usd), "remain_money_amount", State.plain(back.subtract(usd))));
            }
            return o("is_position_finished", u.debt.signum() == 0);
        });
        // The record filters, keyed as PledgeRecordViewModel reads them (each option's value under the filter's query name).
        srv.on("GET", "/res/loan/options", r -> o("pledge_business", PLEDGE_NAMES.entrySet().stream().map(e -> o("business", e.getKey(), "name", e.getValue())).toList(),
                "coin_repayment_type", List.of(o("repayment_type", "coin_repayment", "name", "Coin repayment")),
                "finish_order_status", List.of(o("status", "finished", "name", "Settled"))));
        for (String p : List.of("/res/loan/position/pledge/history", "/res/loan/position/order/history", "/res/loan/position/order/repayment",
                "/res/loan/position/order/interest", "/res/loan/position/pledge/entrust"))
            srv.on("GET", p, r -> {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : r.user().loans) {
                    String b = (String) x.get("business");
                    boolean keep = p.endsWith("pledge/history") ? b.startsWith("pledge") : p.endsWith("order/history") ? b.equals("borrow")
                            : p.endsWith("entrust") ? b.equals("coin_repayment") : p.endsWith("repayment") ? b.contains("repayment") : false;
                    if (keep && matches(r, x, "coin", "business", "repayment_type")) l.add(p.endsWith("entrust") ? x : withRepay(x));
                }
                return page(l, r);
            });
        srv.on("GET", "/res/loan/position/finish_order", r -> {
            // A loan runs from a borrow while nothing is owed to the log entry that brings the debt back to 0.
            List<Object> l = new ArrayList<>(); Map<String, Object> open = null; BigDecimal lent = BigDecimal.ZERO;
            for (int i = r.user().loans.size() - 1; i >= 0; i--) {
                Map<String, Object> x = r.user().loans.get(i);
                if (open == null && "borrow".equals(x.get("business"))) { open = o("order_id", x.get("id"), "coin", "USDT", "create_time", x.get("create_time"),
                        "interest_amount", "0", "status", "finished", "status_name", "Settled"); lent = BigDecimal.ZERO; }
                if (open == null) continue;
                if ("borrow".equals(x.get("business"))) lent = lent.add(new BigDecimal((String) x.get("change")));
                if ("0".equals(x.get("debt"))) {
                    open.put("borrow_amount", State.plain(lent)); open.put("update_time", x.get("create_time"));
                    if (matches(r, open, "coin", "status")) l.add(0, open);
                    open = null;
                }
            }
            return page(l, r);
        });
    }

    /** True when each of the keys the request filters by (a query parameter) has that value in the row. */
    static boolean matches(Req r, Map<String, Object> row, String... keys) {
        for (String k : keys) if (r.s(k) != null && !r.s(k).isEmpty() && !r.s(k).equals(row.get(k))) return false;
        return true;
    }
    static Map<String, Object> withRepay(Map<String, Object> x) {
        Map<String, Object> m = new LinkedHashMap<>(x);
        String amount = ((String) x.get("change")).replace("-", "");
        m.put("repayment_amount", amount); m.put("repayment_principal", amount); m.put("repayment_interest", "0");
        m.put("repayment_type", x.get("business")); m.put("repayment_type_name", x.get("business")); m.put("borrow_amount", amount); m.put("order_id", x.get("id"));
        return m;
    }
    /** What can leave the pledge of a coin while the rest still covers the debt. */
    static BigDecimal transferable(User u, String coin) {
        BigDecimal held = u.pledge.getOrDefault(coin, BigDecimal.ZERO);
        if (u.debt.signum() == 0) return held;
        BigDecimal spare = pledgeValue(u).subtract(u.debt.divide(LTV, 2, RoundingMode.UP));
        if (spare.signum() <= 0) return BigDecimal.ZERO;
        return spare.divide(State.PRICE.get(coin).multiply(DISCOUNT), 8, RoundingMode.DOWN).min(held);
    }
    static List<String> hashUnits(String c) {
        return c.equals("BTC") || c.equals("BCH") ? List.of("TH/s", "PH/s", "EH/s", "GH/s") : List.of("MH/s", "GH/s", "TH/s", "KH/s");
    }
    static BigDecimal unitHashes(String unit) { return BigDecimal.TEN.pow(3 * ("KMGTPE".indexOf(unit.charAt(0)) + 1)); }
    /** Coin and fiat amounts as a map: {COIN: coins, USD/EUR/CNY: value}. */
    static Map<String, String> amounts(String c, BigDecimal coins, BigDecimal usdPrice) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(c, State.plain(coins.setScale(12, RoundingMode.DOWN)));
        State.FX.forEach((cur, rate) -> m.put(cur, State.plain(coins.multiply(usdPrice).multiply(rate).setScale(8, RoundingMode.HALF_UP))));
        return m;
    }
    /** One CalculatorInfo: daily profit of one unit (units[0]) at this difficulty, fee and USD price; LTC carries merged DOGE. */
    static Map<String, Object> calculator(String c, BigDecimal hashrate, List<String> units, BigDecimal usdPrice, BigDecimal diff, BigDecimal fee) {
        BigDecimal perUnit = unitHashes(units.get(0)).multiply(Chain.diff(c).divide(diff, 20, RoundingMode.HALF_UP)).multiply(BigDecimal.ONE.subtract(fee));
        Map<String, String> price = new LinkedHashMap<>();
        State.FX.forEach((cur, rate) -> price.put(cur, State.plain(usdPrice.multiply(rate).setScale(2, RoundingMode.HALF_UP))));
        Map<String, Object> m = o("coin", c, "coin_price", price, "diff", State.plain(diff), "hashrate", State.plain(hashrate), "pps_fee_rate", State.plain(fee),
                "profit", amounts(c, State.UNIT_OUTPUT.get(c).multiply(perUnit), usdPrice), "hash_unit", units);
        if (c.equals("LTC")) {
            Map<String, String> dogePrice = new LinkedHashMap<>();
            State.FX.forEach((cur, rate) -> dogePrice.put(cur, State.plain(State.PRICE.get("DOGE").multiply(rate))));
            m.put("gifts_profit", Map.of("DOGE", amounts("DOGE", State.UNIT_OUTPUT.get("DOGE").multiply(perUnit), State.PRICE.get("DOGE"))));
            m.put("gifts_price", Map.of("DOGE", dogePrice));
        }
        return m;
    }
    /** Electricity fee as a fraction of the income (the ranking shows it times 100). */
    static String share(BigDecimal fee, BigDecimal income) {
        return income.signum() == 0 ? "0" : State.plain(fee.divide(income, 4, RoundingMode.HALF_UP));
    }
    /** An accelerated transaction is refused with 13004 and where to see it (TxAccelerateActivity.displayTxDetail). */
    static void refuseIfAccelerated(State st, String tx) {
        for (Map<String, Object> x : st.txAccelerations)
            if (x.get("txid").equals(tx))
                throw new ApiError(ACCELERATED, "transaction is already accelerated", o("tx_url", x.get("tx_url"), "is_free", x.get("is_free")));
    }
    static final int ACCELERATED = 13004;
    static long usedFreeThisHour(State st) {
        long since = System.currentTimeMillis() / 1000 - 3600;
        return st.txAccelerations.stream().filter(x -> (Long) x.get("time") > since && Boolean.TRUE.equals(x.get("is_free"))).count();   // paid ones aside
    }
    static void count(State st, String id, String key) {
        for (Map<String, Object> a : st.announcements)
            if (a.get("id").equals(id)) { a.merge(key, 1, (x, y) -> (Integer) x + (Integer) y); return; }
        throw new ApiError(PoolStubServer.NOT_FOUND, "no such item");
    }
    static Map<String, Object> popup(Map<String, Object> a) {
        return o("id", a.get("id"), "title", a.get("title"), "content", a.get("content"), "img", "", "url", a.get("url"), "sort", 0,
                "style", "notice", "type", "text", "location", List.of("index"));
    }
    static int msgIndex(User u, String id) {
        for (int i = 0; i < u.messages.size(); i++) if (u.messages.get(i).get("id").equals(id)) return i;
        throw new ApiError(PoolStubServer.NOT_FOUND, "no such message");
    }
}
