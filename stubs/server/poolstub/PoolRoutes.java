/*
 * Part of the stand-in pool API server (stubs/server): pool dashboard, hashrate charts, earnings,
 * smart mining, miners and groups, profit settings, hashrate sharing and alerts (jobs 26-37).
 */
package poolstub;

import com.google.gson.JsonElement;
import poolstub.PoolStubServer.Req;
import poolstub.State.Miner;
import poolstub.State.Sub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static poolstub.PoolStubServer.fail;
import static poolstub.PoolStubServer.o;
import static poolstub.PoolStubServer.page;

final class PoolRoutes {
    /** Worker list columns, as miner/fieldselection/FieldKeyMapper names them. */
    static final List<String> COLUMNS = List.of("hashrate_10min", "hashrate_1hour", "hashrate_1day", "reject_rate", "reject_rate_1hour", "last_active",
            "online_time_7d", "online_time_30d", "online_time_60d", "online_time_90d", "group_id");
    /** Payout modes (pps, pplns, solo) as the payout-setting screens name them. */
    static final Map<String, String> PAYOUT_NAMES = Map.of("pps", "PPS_PLUS", "pplns", "PPLNS", "solo", "SOLO");
    private PoolRoutes() {}

    static Sub sub(Req r) {
        Sub s = r.sub();
        if (s == null) throw fail("set the main account name first");
        return s;
    }
    static String coin(Req r) {
        String c = r.s("coin", "BTC").toUpperCase();
        if (!State.COINS.contains(c)) throw new PoolStubServer.ApiError(PoolStubServer.NOT_FOUND, "unknown coin " + c);
        return c;
    }

    /** Mean hashrate of a miner over the last window, sampled every minute. */
    static double mean(Miner m, long window) {
        long now = System.currentTimeMillis(); double sum = 0; int n = 0;
        for (long t = now - window; t <= now; t += Math.max(60_000, window / 60)) { sum += m.hashAt(t); n++; }
        return sum / n;
    }
    static String status(Miner m) {
        long now = System.currentTimeMillis();
        return m.hashAt(now) > 0 ? "active" : now - m.lastActive < State.DAY ? "unactive" : "invalid";
    }
    static Map<String, Object> worker(Sub s, Miner m) {
        double reject = reject(m);
        return o("coin", m.coin, "group_id", m.groupId, "id", m.id, "name", m.name, "user", s.name, "status", status(m),
                "hashrate_10min", State.plain(mean(m, 600_000)), "hashrate_1hour", State.plain(mean(m, 3_600_000)),
                "hashrate_1day", State.plain(mean(m, State.DAY)), "recent_hashrate", State.plain(m.hashAt(System.currentTimeMillis())),
                "last_active", m.online ? System.currentTimeMillis() / 1000 : m.lastActive / 1000, "reject_rate", State.plain(reject),
                "reject_rate_1hour", State.plain(reject), "online_time_7d", onlineHours(m, 7), "online_time_30d", onlineHours(m, 30),
                "online_time_60d", onlineHours(m, 60), "online_time_90d", onlineHours(m, 90));
    }
    /** A miner's reject rate, a fraction (WorkerFieldFormatter shows it x100 as %). */
    static double reject(Miner m) { return Math.abs(Math.sin(m.id.hashCode())) * 0.02; }
    /** Hours online in the last {@code days} days (the app shows them as "<h> h"). */
    static String onlineHours(Miner m, int days) {
        long now = System.currentTimeMillis(), from = now - days * State.DAY;
        long off = m.online ? 0 : now - Math.max(from, m.lastActive);
        return State.plain((days * State.DAY - off) / 3_600_000.0);
    }
    static Map<String, String> counts(List<Miner> ms) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String k : List.of("active", "unactive", "invalid")) c.put(k, String.valueOf(ms.stream().filter(m -> status(m).equals(k)).count()));
        c.put("total", String.valueOf(ms.size()));
        return c;
    }
    static List<Miner> minersOf(Sub s, String coin, String groupId) {
        List<Miner> l = new ArrayList<>();
        for (Miner m : s.miners)
            if (m.coin.equals(coin) && (groupId == null || groupId.equals("-1") || groupId.equals(m.groupId))) l.add(m);
        return l;
    }

    /** A hashrate chart: interval "10min"/"1hour"/"1day" (also "10m","1h","1d"). */
    static Map<String, Object> chart(List<Miner> ms, String interval) {
        // The app's intervals (pool/pool/ChartIntervalLayout): "min" (10-minute points), "hour", "day".
        long step = interval.equals("min") || interval.startsWith("10") ? 600_000 : interval.contains("h") ? 3_600_000 : State.DAY;
        int n = step == 600_000 ? 144 : step == 3_600_000 ? 72 : 30;
        // start in milliseconds (widget/chart/XAxisView); the last point is the current 10 minutes or hour (a day's too).
        long align = Math.min(step, 3_600_000), now = System.currentTimeMillis() / align * align, start = now - (n - 1) * step;
        double[] sums = new double[n]; double max = 0;
        List<Float> h = new ArrayList<>(), rej = new ArrayList<>(), act = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long t = start + i * step; double sum = 0; int a = 0;
            for (Miner m : ms) { double x = m.hashAt(t); sum += x; if (x > 0) a++; }
            sums[i] = sum; max = Math.max(max, sum); rej.add(a == 0 ? 0f : 0.2f); act.add((float) a);
        }
        // The app draws the values with this unit as they come: one unit for the chart, from its
        // largest value as utils/HashRateFormatUtil picks it (divided by 1000 while 1000 or more, up to E).
        int u = 0;
        for (double top = max; top >= 1000 && u < 6; top /= 1000) u++;
        for (double sum : sums) h.add((float) (sum / Math.pow(1000, u)));
        return o("start", start, "unit", List.of("", "K", "M", "G", "T", "P", "E").get(u) + "H/s", "hashrate", h, "reject_rate", rej, "active_workers", act);
    }

    static BigDecimal sumProfit(Sub s, String coin, LocalDate from) {
        BigDecimal v = BigDecimal.ZERO;
        for (Map<String, Object> e : s.earnings)
            if (e.get("coin").equals(coin) && (from == null || !LocalDate.parse((String) e.get("date")).isBefore(from)))
                v = v.add(new BigDecimal((String) e.get("profit")));
        return v;
    }
    /** The payouts (on-chain withdrawals) of that coin placed on that day or later (null: all). */
    static BigDecimal paid(Sub s, String coin, LocalDate from) {
        BigDecimal v = BigDecimal.ZERO;
        for (Map<String, Object> o : s.orders)
            if (o.get("coin").equals(coin) && "withdraw".equals(o.get("business")) && (from == null || !LocalDate.ofInstant(
                    java.time.Instant.ofEpochSecond(((Number) o.get("time")).longValue()), java.time.ZoneId.systemDefault()).isBefore(from)))
                v = v.add(new BigDecimal((String) o.get("amount")));
        return v;
    }

    static Map<String, Object> home(State st, Sub s, String coin) {
        long now = System.currentTimeMillis();
        List<Miner> ms = minersOf(s, coin, null);
        Map<String, String> c = counts(ms);
        double h10 = ms.stream().mapToDouble(m -> mean(m, 600_000)).sum(), h1 = ms.stream().mapToDouble(m -> mean(m, 3_600_000)).sum(),
                hd = ms.stream().mapToDouble(m -> mean(m, State.DAY)).sum();
        BigDecimal day = sumProfit(s, coin, LocalDate.now().minusDays(1)), total = sumProfit(s, coin, null);
        String port = String.valueOf(3333 + State.COINS.indexOf(coin));
        return o("account_balance", State.plain(s.bal(coin)), "hash_unit", "H/s", "hashrate_10min", State.plain(h10), "hashrate_1hour", State.plain(h1),
                "hashrate_1day", State.plain(hd), "mining_guide_url", "https://help.example/mining-guide/" + coin.toLowerCase(),
                "payment_total", State.plain(paid(s, coin, null)), "pps_plus_rate", "0.04", "profit_24hour", State.plain(day), "profit_total", State.plain(total),
                "profit_type", s.profitType.getOrDefault(coin, "pps"), "stratum_url", "stratum+tcp://127.0.0.1:" + port,
                "stratum_urls", List.of("stratum+tcp://127.0.0.1:" + port), "area_stratum_urls", List.of("stratum+tcp://127.0.0.1:" + port),
                "backup_stratum_ports", List.of("443", "25"), "quick_switch_stratum_url", "stratum+tcp://127.0.0.1:3400",
                "target_24hour", State.plain(State.UNIT_OUTPUT.get(coin).multiply(BigDecimal.valueOf(h10))),
                "total_active", Integer.parseInt(c.get("active")), "total_unactive", Integer.parseInt(c.get("unactive")),
                "total_invalid", Integer.parseInt(c.get("invalid")), "mining_coin", coin,
                "profits", List.of(o("coin", coin, "profit_24hour", State.plain(day), "profit_total", State.plain(total))),
                "gift_profits", gifts(s, coin));
    }

    /** LTC miners earn DOGE on top (merged mining): 40 DOGE per LTC earned. */
    static List<Object> gifts(Sub s, String coin) {
        if (!coin.equals("LTC")) return List.of();
        BigDecimal f = new BigDecimal(40);
        return List.of(o("coin", "DOGE", "profit_24hour", State.plain(sumProfit(s, coin, LocalDate.now().minusDays(1)).multiply(f)),
                "profit_total", State.plain(sumProfit(s, coin, null).multiply(f))));
    }

    static List<Map<String, Object>> earnings(Sub s, String coin, String from, String to) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> e : s.earnings) {
            String d = (String) e.get("date");
            if (!e.get("coin").equals(coin) || (from != null && d.compareTo(from) < 0) || (to != null && d.compareTo(to) > 0)) continue;
            l.add(e);
        }
        return l;
    }
    /**
     * The sharer's bills: SharedBillsActivity sends its own account, which lists the bills of all its
     * receivers (a receiver's name lists that receiver's), of the days from..to (null: open). Each day's
     * share is the earning times share_percent (a fraction), paid out ("pay"); hashrate reads with its
     * unit ("305 TH/s").
     */
    static List<Object> sharedBills(Sub s, String coin, String acc, String from, String to) {
        boolean all = acc.isEmpty() || acc.equals(s.name);
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> sh : s.shares) {
            if (!sh.get("coin").equals(coin) || (!all && !acc.equals(sh.get("accept_user")))) continue;
            BigDecimal pct = new BigDecimal((String) sh.get("share_percent"));
            for (Map<String, Object> e : earnings(s, coin, from, to)) {
                BigDecimal p = new BigDecimal((String) e.get("profit")), sp = p.multiply(pct);
                l.add(o("id", e.get("id") + "-" + sh.get("accept_user"), "coin", coin, "date", e.get("date"), "user", s.name, "type", "pay",
                        "profit", e.get("profit"), "accept_user", sh.get("accept_user"), "share_percent", sh.get("share_percent"),
                        "share_profit", State.plain(sp), "currency", "USD", "price", e.get("price"),
                        "share_money", State.plain(sp.multiply(State.PRICE.get(coin)).setScale(2, java.math.RoundingMode.HALF_UP)),
                        "hashrate", MineRoutes.withUnit(Double.parseDouble((String) e.get("hashrate")))));
            }
        }
        return l;
    }
    /** What the sharer's bills of that day (null: all days) share out, all receivers together. */
    static BigDecimal shared(Sub s, String coin, String day) {
        BigDecimal v = BigDecimal.ZERO;
        for (Object b : sharedBills(s, coin, "", day, day)) v = v.add(new BigDecimal((String) ((Map<?, ?>) b).get("share_profit")));
        return v;
    }
    static Map<String, Object> overview(Map<String, Object> e) {
        BigDecimal p = new BigDecimal((String) e.get("profit")), price = new BigDecimal((String) e.get("price"));
        boolean pps = "pps".equals(e.get("mode"));
        return o("id", e.get("id"), "coin", e.get("coin"), "currency", "USD", "date", e.get("date"), "hashrate", e.get("hashrate"),
                "pps_profit", pps ? e.get("profit") : "0", "pplns_profit", pps ? "0" : e.get("profit"), "solo_profit", "0", "pps_plus_rate", "0.04",
                "price", e.get("price"), "total_profit", e.get("profit"), "total_money", State.plain(p.multiply(price).setScale(2, java.math.RoundingMode.HALF_UP)),
                "unit_output", State.plain(State.UNIT_OUTPUT.get((String) e.get("coin"))));
    }
    /** The blocks the pool found on the day of that height (a PPLNS day's row gives its last), newest first. */
    static Map<String, Object> blocks(String coin, String height) {
        long h = Long.parseLong(height.replaceAll("\\D", "").isEmpty() ? "0" : height.replaceAll("\\D", ""));
        long day = Math.floorDiv(Chain.time(coin, h), 86400), now = System.currentTimeMillis() / 1000;
        List<Object> l = new ArrayList<>();
        for (long b : Chain.poolBlocks(coin, day))
            if (Chain.time(coin, b) <= now)
                l.add(0, o("block_reward", Chain.of(coin).reward().doubleValue(), "hash", Chain.hash(coin, b), "time", Chain.time(coin, b),
                        "block_url", "https://explorer.example/" + coin.toLowerCase() + "/block/" + b));
        return o("block_num", String.valueOf(l.size()), "date", l, "start_time", day * 86400, "end_time", day * 86400 + 86400);
    }
    /** A smart-pool day: the SHA256 coins earned that date, each exchanged into the profit coin at the day's prices. */
    static Map<String, Object> smartDay(Sub s, Map<String, Object> btc) {
        Map<String, BigDecimal> price = new LinkedHashMap<>(Map.of("BTC", State.PRICE.get("BTC"), "BCH", State.PRICE.get("BCH")));
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> e : s.earnings)
            if (e.get("date").equals(btc.get("date")) && price.containsKey(e.get("coin"))) {
                days.add(e);
                price.put((String) e.get("coin"), new BigDecimal((String) e.get("price")));
            }
        BigDecimal usd = BigDecimal.ZERO, h = BigDecimal.ZERO;
        List<Object> detail = new ArrayList<>();
        for (Map<String, Object> e : days) {
            BigDecimal v = new BigDecimal((String) e.get("profit")).multiply(price.get(e.get("coin")));
            usd = usd.add(v); h = h.add(new BigDecimal((String) e.get("hashrate")));
            detail.add(o("coin", e.get("coin"), "hashrate", e.get("hashrate"), "profit", e.get("profit"),
                    "exchange_profit", State.plain(v.divide(price.get("BTC"), 8, RoundingMode.DOWN))));
        }
        // calc_profit: what the same hashrate earns on BTC alone; profit_rate: the gain over it, a fraction.
        BigDecimal calc = State.UNIT_OUTPUT.get("BTC").multiply(h).setScale(8, RoundingMode.DOWN);
        BigDecimal inBtc = usd.divide(price.get("BTC"), 8, RoundingMode.DOWN);
        BigDecimal rate = calc.signum() == 0 ? BigDecimal.ZERO : inBtc.divide(calc, 4, RoundingMode.HALF_UP).subtract(BigDecimal.ONE);
        return o("id", btc.get("id"), "coin", "BTC", "date", btc.get("date"), "hashrate", State.plain(h), "profit_coin", s.profitCoin, "calc_profit", State.plain(calc),
                "total_profit", State.plain(usd.divide(price.get(s.profitCoin), 8, RoundingMode.DOWN)), "profit_rate", State.plain(rate),
                "user_id", s.id, "detail", detail);
    }

    static void register(PoolStubServer srv) {
        State st = srv.state;

        // ---- dashboard, home, charts ----
        srv.on("GET", "/res/profit/{coin}/summary/dashboard", r -> {
            Sub s = sub(r); String coin = coin(r);
            LocalDate y = LocalDate.now().minusDays(1);
            BigDecimal yest = sumProfit(s, coin, y);
            return o("profit_24hour", State.plain(yest), "profit_yesterday", State.plain(yest), "profit_total", State.plain(sumProfit(s, coin, null)),
                    "payment_today", State.plain(paid(s, coin, LocalDate.now())), "payment_total", State.plain(paid(s, coin, null)),
                    "share_yesterday", State.plain(shared(s, coin, y.toString())), "share_total", State.plain(shared(s, coin, null)),
                    "account_balance", State.plain(s.bal(coin)), "user_is_payment_enabled", s.payout.containsKey(coin),
                    "gift_profits", gifts(s, coin));
        });
        srv.on("GET", "/res/pool/{coin}/home", r -> home(st, sub(r), coin(r)));
        srv.on("GET", "/res/pool/quick/switch/bitcoin/home", r -> home(st, sub(r), "BTC"));
        srv.on("GET", "/res/pool/{coin}/user/hashrate/{interval}/chart", r -> chart(minersOf(sub(r), coin(r), null), r.s("interval")));
        srv.on("GET", "/res/pool/{coin}/worker/{worker_id}/hashrate/{interval}/chart", r -> chart(List.of(miner(sub(r), r.s("worker_id"))), r.s("interval")));
        srv.on("GET", "/res/pool/quick/switch/bitcoin/worker/{worker_id}/hashrate/{interval}/chart",
                r -> chart(List.of(miner(sub(r), r.s("worker_id"))), r.s("interval")));
        srv.on("GET", "/res/profit/reward/coins", r -> Map.of("LTC", List.of(o("coin", "LTC", "gift_coin", "DOGE", "reward", "40", "profit_type", "pps"))));
        srv.on("GET", "/res/setting/coin/pool", r -> o("coin", r.user().selectedCoin));
        srv.on("POST", "/res/setting/coin/pool", r -> { r.user().selectedCoin = coin(r); return null; });

        // ---- earnings ----
        srv.on("GET", "/res/profit/{coin}/summary", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> e : earnings(sub(r), coin(r), r.s("start_date"), r.s("end_date"))) l.add(overview(e));
            return page(l, r);
        });
        srv.on("GET", "/res/profit/{coin}/{mode}", r -> {
            String mode = r.s("mode"), month = r.s("month");
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> e : earnings(sub(r), coin(r), null, null)) {
                if (month != null && !month.isEmpty() && !((String) e.get("date")).startsWith(month)) continue;
                if (List.of("pps", "pplns", "solo").contains(mode) && !mode.equals(e.get("mode"))) continue;
                long t = (Long) e.get("time");
                // A PPLNS day is paid over several blocks: type "multi" (RevenueRecordFragment opens its block detail).
                boolean pplns = "pplns".equals(e.get("mode"));
                List<Long> blocks = Chain.poolBlocks((String) e.get("coin"), t / 86400);
                l.add(o("id", e.get("id"), "coin", e.get("coin"), "profit", e.get("profit"), "hashrate", e.get("hashrate"), "fee", "0",
                        "start_time", t, "end_time", t + 86400, "time", t, "create_time", t + 3600, "type", pplns ? "multi" : e.get("mode"), "business", "mining",
                        "height", String.valueOf(blocks.get(blocks.size() - 1)), "block_profit", e.get("profit"), "reward", e.get("profit"),
                        "block_num", pplns ? String.valueOf(blocks.size()) : null));
            }
            return page(l, r);
        });
        srv.on("GET", "/res/profit/reward/{coin}/summary", r -> {
            List<Object> l = new ArrayList<>();
            if (coin(r).equals("DOGE") || coin(r).equals("LTC"))
                for (Map<String, Object> e : earnings(sub(r), "LTC", r.s("start_date"), r.s("end_date"))) {
                    BigDecimal d = new BigDecimal((String) e.get("profit")).multiply(new BigDecimal(40));
                    l.add(o("id", e.get("id"), "coin", "DOGE", "currency", "USD", "date", e.get("date"), "pps_profit", State.plain(d), "pplns_profit", "0",
                            "solo_profit", "0", "price", State.plain(State.PRICE.get("DOGE")), "total_profit", State.plain(d),
                            "total_money", State.plain(d.multiply(State.PRICE.get("DOGE")).setScale(2, java.math.RoundingMode.HALF_UP))));
                }
            return page(l, r);
        });
        srv.on("GET", "/res/profit/{coin}/pplns/blocks", r -> blocks(coin(r), r.need("height")));
        srv.on("GET", "/res/profit/reward/{coin}/block/detail", r -> blocks(coin(r), r.need("height")));
        // profit_rate: the smart pool's gain over mining BTC alone, a fraction (the app shows it x100 as %).
        srv.on("GET", "/res/profit/quick/switch/bitcoin/summary", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> e : earnings(sub(r), "BTC", r.s("start_date"), r.s("end_date"))) {
                Map<String, Object> d = smartDay(sub(r), e);
                d.remove("detail");
                l.add(d);
            }
            return page(l, r);
        });
        srv.on("GET", "/res/profit/quick/switch/{coin}/detail/{id}", r -> {
            Sub s = sub(r);
            for (Map<String, Object> e : s.earnings)
                if (e.get("id").equals(r.s("id"))) {
                    Map<String, Object> d = smartDay(s, e);
                    d.put("id", Integer.parseInt((String) e.get("id"))); d.put("user_id", Integer.parseInt(s.id));
                    return d;
                }
            throw new PoolStubServer.ApiError(PoolStubServer.NOT_FOUND, "no such record");
        });

        // ---- miners and groups ----
        srv.on("GET", "/res/pool/{coin}/worker/group", r -> {
            Sub s = sub(r); String coin = coin(r);
            List<Object> l = new ArrayList<>();
            List<Map<String, Object>> groups = new ArrayList<>(s.groups);
            groups.add(0, State.group("-1", "all", coin));   // every miner; "0" is the miners in no group
            for (Map<String, Object> g : groups) {
                List<Miner> ms = minersOf(s, coin, (String) g.get("group_id"));
                Map<String, String> c = counts(ms);
                l.add(o("group_id", g.get("group_id"), "group_name", g.get("group_name"), "active", c.get("active"), "unactive", c.get("unactive"),
                        "invalid", c.get("invalid"), "total", c.get("total"), "hashrate", State.plain(ms.stream().mapToDouble(m -> mean(m, 600_000)).sum())));
            }
            return l;
        });
        srv.on("GET", "/res/pool/{coin}/worker/group/{group_id}", r -> workers(sub(r), minersOf(sub(r), coin(r), r.s("group_id")), r));
        srv.on("GET", "/res/pool/quick/switch/bitcoin/worker", r -> workers(sub(r), minersOf(sub(r), "BTC", null), r));
        srv.on("POST", "/res/pool/{coin}/worker/group", r -> {
            Sub s = sub(r); String name = r.need("group_name");
            if (s.groups.stream().anyMatch(g -> g.get("group_name").equals(name))) throw fail("group name is taken");
            Map<String, Object> g = State.group(st.nextId(), name, coin(r));
            s.groups.add(g);
            return o("group_id", g.get("group_id"), "group_name", name, "active", "0", "unactive", "0", "invalid", "0", "total", "0", "hashrate", "0");
        });
        srv.on("PUT", "/res/pool/{coin}/worker/group", r -> {
            Map<String, Object> g = group(sub(r), r.need("group_id"));
            g.put("group_name", r.need("group_name"));
            return o("group_id", g.get("group_id"), "group_name", g.get("group_name"));
        });
        srv.on("DELETE", "/res/pool/{coin}/worker/group", r -> {
            Sub s = sub(r); Map<String, Object> g = group(s, r.need("group_id"));
            if (g.get("group_id").equals("0")) throw fail("the default group can't be deleted");
            for (Miner m : s.miners) if (m.groupId.equals(g.get("group_id"))) m.groupId = "0";
            s.groups.remove(g);
            return null;
        });
        srv.on("PUT", "/res/pool/worker", r -> {
            Sub s = sub(r); String gid = (String) group(s, r.need("group_id")).get("group_id");
            for (String id : MineRoutes.strings(r.need("worker_ids"))) miner(s, id).groupId = gid;   // a JSON array string (EditWorkersActivity)
            return null;
        });
        srv.on("DELETE", "/res/pool/worker", r -> {
            Sub s = sub(r);
            for (String id : MineRoutes.strings(r.need("worker_ids"))) {
                Miner m = miner(s, id);
                if (status(m).equals("active")) throw fail("active miner " + m.name + " can't be deleted");
                s.miners.remove(m);
            }
            return null;
        });
        srv.on("GET", "/res/setting/worker/columns", r -> {
            State.User u = r.user();
            if (u.columns.isEmpty()) for (String k : COLUMNS) u.columns.add(o("key", k, "selectable", !k.equals("hashrate_10min"), "checked", k.startsWith("hashrate")));
            return o("columns", u.columns);
        });
        srv.on("POST", "/res/setting/worker/columns", r -> {
            List<Map<String, Object>> cols = new ArrayList<>();
            for (JsonElement e : r.el("columns").getAsJsonArray()) {
                String k = e.getAsJsonObject().get("key").getAsString();
                if (!COLUMNS.contains(k)) throw fail("unknown column " + k);
                cols.add(o("key", k, "selectable", !k.equals("hashrate_10min"), "checked", e.getAsJsonObject().get("checked").getAsBoolean() || k.equals("hashrate_10min")));
            }
            r.user().columns = cols;
            return null;
        });

        // ---- profit settings ----
        srv.on("GET", "/res/setting/profit/coin", r -> {
            Sub s = subFor(st, r);
            return o("bitcoin", s.profitCoin, "ethereum", "", "zcash", "", "mode", o("bitcoin", s.profitMode, "ethereum", "", "zcash", ""));
        });
        srv.on("PUT", "/res/setting/profit/coin", r -> {
            Sub s = subFor(st, r);
            String c = r.s("new_profit_coin");
            if (c != null) { if (!List.of("BTC", "BCH").contains(c)) throw fail("profit coin must be BTC or BCH"); s.profitCoin = c; }
            if (r.s("mode") != null) s.profitMode = r.s("mode");
            return o("mode", s.profitMode, "pool", r.s("pool", "bitcoin"), "profit_coin", s.profitCoin);
        });
        // The payout screens (ProfitSettingActivity, ProfitSettingsDialogFragment) name the types
        // PPS_PLUS / PPLNS / SOLO; the rest of the API calls them pps / pplns / solo.
        srv.on("GET", "/res/setting/profit/type", r -> {
            Sub s = subFor(st, r);
            Map<String, String> m = new LinkedHashMap<>();
            for (String c : State.COINS) m.put(c, PAYOUT_NAMES.get(s.profitType.getOrDefault(c, "pps")));
            return m;
        });
        srv.on("PUT", "/res/setting/profit/type", r -> {
            Sub s = subFor(st, r); String c = coin(r), t = r.need("new_profit_type");
            String mode = PAYOUT_NAMES.entrySet().stream().filter(e -> e.getValue().equals(t) || e.getKey().equals(t))
                    .map(Map.Entry::getKey).findFirst().orElseThrow(() -> fail("profit type must be PPS_PLUS, PPLNS or SOLO"));
            s.profitType.put(c, mode);
            return o("coin", c, "profit_type", PAYOUT_NAMES.get(mode));
        });

        // ---- hashrate sharing ----
        srv.on("GET", "/res/setting/share/profit/accept/user", r -> {
            Sub target = st.findSub(r.need("user"));
            if (target == null) throw new PoolStubServer.ApiError(PoolStubServer.NOT_FOUND, "no such account");
            if (target == r.sub()) throw fail("can't share with yourself");
            return o("account", target.name);
        });
        srv.on("GET", "/res/setting/share/profit_v2", r -> {
            String coin = coin(r); List<Object> l = new ArrayList<>();
            for (Map<String, Object> sh : sub(r).shares) if (sh.get("coin").equals(coin)) l.add(sh);
            return l;
        });
        srv.on("GET", "/res/setting/share/profit/verify", r -> { r.user(); return o("need_verify", true); });
        srv.on("POST", "/res/setting/share/profit_v2", r -> {
            Sub s = sub(r); State.User u = r.user(); String coin = coin(r);
            st.check2FAIfAny(u, r.s("verify_type"), r.s("verify_code"));
            List<Map<String, Object>> next = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : r.el("share_profit_setting").getAsJsonArray()) {
                var j = e.getAsJsonObject();
                String to = j.get("accept_user").getAsString(); BigDecimal pct = new BigDecimal(j.get("share_percent").getAsString());
                if (st.findSub(to) == null || st.findSub(to) == s) throw fail("can't share with " + to);
                if (pct.signum() <= 0) throw fail("share percent must be positive");
                total = total.add(pct);
                List<String> gifts = new ArrayList<>();
                if (j.has("gift_coins")) j.getAsJsonArray("gift_coins").forEach(x -> gifts.add(x.getAsString()));
                next.add(o("coin", coin, "accept_user", to, "share_percent", State.plain(pct), "remark", j.has("remark") ? j.get("remark").getAsString() : "",
                        "gift_coins", gifts));
            }
            // share_percent is a fraction of the earnings (0.3 = 30 %, as AddShareBottomSheet saves it).
            if (total.compareTo(BigDecimal.ONE) > 0) throw fail("shares add up to more than 100%");
            if (next.size() > 5) throw fail("at most 5 receivers");
            s.shares.removeIf(x -> x.get("coin").equals(coin));
            s.shares.addAll(next);
            return null;
        });
        srv.on("GET", "/res/profit/{coin}/share", r -> page(sharedBills(sub(r), coin(r), r.s("account", ""), r.s("start_date"), r.s("end_date")), r));

        // ---- hashrate alerts ----
        srv.on("GET", "/res/setting/hashremind/unit", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String c : State.COINS) m.put(c, c.equals("BTC") || c.equals("BCH") ? List.of("TH/s", "PH/s") : List.of("MH/s", "GH/s"));
            return m;
        });
        srv.on("GET", "/res/setting/hashremind", r -> {
            Sub s = sub(r); String only = r.s("coin");
            List<Object> l = new ArrayList<>();
            for (String c : State.COINS) {
                if (only != null && !only.isEmpty() && !only.equalsIgnoreCase(c)) continue;
                List<Object> items = new ArrayList<>();
                // The business keys the app reads (modules/setting/NoticeSettingViewModel).
                for (String b : List.of("low_hash_remind", "hashrate_float", "low_active_worker_remind", "low_workernum_remind", "worker_reject_rate", "not_disturb_time"))
                    items.add(remind(s, c, b));
                l.add(o("coin", c, "remind_setting_list", items));
            }
            return l;
        });
        srv.on("POST", "/res/setting/account/hashremind", r -> {
            Map<String, Object> m = remind(sub(r), coin(r), r.need("business"));
            JsonElement v = r.el("value");
            if (v == null || v.isJsonNull()) throw fail("value is required");
            m.put("value", v); if (r.s("unit") != null) m.put("unit", r.s("unit"));
            return null;
        });
        srv.on("POST", "/res/setting/hashremind/status", r -> {
            Sub s = sub(r); String c = coin(r), b = r.need("business");
            remind(s, c, b).put("status", r.i("is_on", 0) == 1);
            return null;
        });
        srv.on("GET", "/res/setting/account/hashremind/notice", r -> {
            Sub s = sub(r); State.User u = r.user();
            return o("account", s.name, "notice_emails", List.of(s.notice.getOrDefault("emails", u.email).split(",")),
                    "notice_mobile", u.mobile == null ? "" : u.mobile, "notice_mobiles", s.notice.containsKey("mobiles")
                            ? List.of(s.notice.get("mobiles").split(",")) : u.mobile == null ? List.of() : List.of(u.mobile),
                    "remind_interval", Integer.parseInt(s.notice.getOrDefault("interval", "30")), "notice_telegram", s.notice.getOrDefault("telegram", ""));
        });
        srv.on("POST", "/res/setting/account/hashremind/notice", r -> {
            Sub s = sub(r);
            if (r.s("emails") != null) {
                for (String e : r.s("emails").split(",")) if (!e.isBlank() && !e.contains("@")) throw fail("not an e-mail address: " + e);
                s.notice.put("emails", r.s("emails"));
            }
            if (r.s("mobiles") != null) s.notice.put("mobiles", r.s("mobiles"));
            if (r.s("interval") != null) {
                int i = r.i("interval", 30);
                if (i < 10 || i > 1440) throw fail("interval must be 10-1440 minutes");
                s.notice.put("interval", String.valueOf(i));
            }
            return null;
        });
        srv.on("POST", "/res/telegram/verify", r -> {
            Sub s = st.findSub(r.need("account"));
            if (s == null || !s.userId.equals(r.user().id)) throw fail("not your account");
            // code 2: BindTelegramActivity shows its tip under the field for it
            if (!r.need("chatid").matches("-?\\d{5,15}")) throw new PoolStubServer.ApiError(2, "chat id is not valid");
            s.notice.put("telegram", r.s("chatid"));
            return null;
        });
    }

    /**
     * The sub-account a user_id names (one of the caller's), else the session's: the payout and
     * smart-pool screens send the signed-in user's own id (UserInfoManager.id).
     */
    static Sub subFor(State st, Req r) {
        String id = r.s("user_id");
        return id == null || id.isEmpty() || id.equals(r.user().id) ? sub(r) : AuthRoutes.ownSub(st, r.user(), id);
    }
    static Miner miner(Sub s, String id) {
        for (Miner m : s.miners) if (m.id.equals(id)) return m;
        throw new PoolStubServer.ApiError(PoolStubServer.NOT_FOUND, "no such miner " + id);
    }
    static Map<String, Object> group(Sub s, String id) {
        for (Map<String, Object> g : s.groups) if (g.get("group_id").equals(id)) return g;
        throw new PoolStubServer.ApiError(PoolStubServer.NOT_FOUND, "no such group " + id);
    }
    static Map<String, Object> remind(Sub s, String coin, String business) {
        for (Map<String, Object> m : s.remind) if (m.get("coin").equals(coin) && m.get("business").equals(business)) return m;
        Map<String, Object> m = o("coin", coin, "business", business, "value", business.equals("hashrate_float") ? "30" : "0", "status", false,
                "unit", business.equals("low_hash_remind") ? (coin.equals("BTC") || coin.equals("BCH") ? "TH/s" : "MH/s") : "");
        s.remind.add(m);
        return m;
    }
    static Map<String, Object> workers(Sub s, List<Miner> ms, Req r) {
        String name = r.s("worker_name", ""), status = r.s("status"), by = r.s("sort_by", "name");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Miner m : ms)
            if (m.name.contains(name) && (status == null || status.isEmpty() || status.equals(status(m)))) l.add(worker(s, m));
        // SortBy: id, name, hashrate_10min/1hour/1day, reject_rate(_1hour), last_active
        Comparator<Map<String, Object>> cmp = by.equals("name") || !COLUMNS.contains(by) && !by.equals("id")
                ? Comparator.comparing(x -> String.valueOf(x.get("name"))) : Comparator.comparingDouble(x -> Double.parseDouble(String.valueOf(x.get(by))));
        l.sort("desc".equals(r.s("sort_order")) ? cmp.reversed() : cmp);
        Map<String, Object> p = page(l, r);
        Map<String, String> c = counts(ms);
        p.put("worker_count", c); p.put("active", c.get("active")); p.put("unactive", c.get("unactive")); p.put("invalid", c.get("invalid"));
        return p;
    }
}
