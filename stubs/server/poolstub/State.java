/*
 * Part of the stand-in pool API server (stubs/server): everything the server knows, kept in memory.
 * Seeded at start with one demo account (see DEMO_*), two sub-accounts, miners, earnings, balances.
 * Every route runs under this object's lock (PoolStubServer.serve).
 */
package poolstub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static final String DEMO_ACCOUNT = "demo", DEMO_EMAIL = "demo@example.com", DEMO_PASSWORD = "Demo1234",
            DEMO_PAY_PASSWORD = "135790", DEMO_MOBILE = "5550100", DEMO_TOTP_SECRET = "JBSWY3DPEHPK3PXP";
    /** Mining coins, and the price in USD of every coin the wallet holds. */
    static final List<String> COINS = List.of("BTC", "BCH", "LTC", "DOGE", "ETC");
    static final Map<String, BigDecimal> PRICE = new LinkedHashMap<>();
    /** Coins earned per H/s per day (unit output), minimal withdrawal and withdrawal fee. */
    static final Map<String, BigDecimal> UNIT_OUTPUT = new HashMap<>(), MIN_WITHDRAW = new HashMap<>(), FEE = new HashMap<>();
    static {
        Object[][] c = {{"BTC", "60000", "0.0000000000000005", "0.0005", "0.0001"}, {"BCH", "400", "0.000000000000075", "0.001", "0.0001"},
                {"LTC", "80", "0.00000000002", "0.01", "0.001"}, {"DOGE", "0.15", "0.000000012", "20", "2"},
                {"ETC", "25", "0.0000000012", "0.1", "0.01"}, {"USDT", "1", "0", "10", "1"}};
        for (Object[] r : c) {
            PRICE.put((String) r[0], new BigDecimal((String) r[1]));
            UNIT_OUTPUT.put((String) r[0], new BigDecimal((String) r[2]));
            MIN_WITHDRAW.put((String) r[0], new BigDecimal((String) r[3]));
            FEE.put((String) r[0], new BigDecimal((String) r[4]));
        }
    }
    /** Value of one USD in the currencies the app shows. */
    static final Map<String, BigDecimal> FX = new LinkedHashMap<>();
    static final Map<String, String> SYMBOL = Map.of("USD", "$", "EUR", "€", "CNY", "¥");
    static { FX.put("USD", BigDecimal.ONE); FX.put("EUR", new BigDecimal("0.92")); FX.put("CNY", new BigDecimal("7.2")); }
    /** Bill types (the business of a balance change) and their names in words, for the Bills rows and type filter. */
    static final Map<String, String> BILL_NAMES = new LinkedHashMap<>();
    static {
        String[][] b = {{"mining", "Mining payout"}, {"withdraw", "Withdrawal"}, {"withdraw_cancel", "Withdrawal cancelled"},
                {"inner_transfer", "Pool account transfer"}, {"deposit", "Deposit"}, {"exchange", "Exchange"}, {"loan", "Pledge loan"},
                {"accelerate", "Transaction acceleration"}};
        for (String[] r : b) BILL_NAMES.put(r[0], r[1]);
    }
    static final long DAY = 86_400_000L;
    private static final SecureRandom RND = new SecureRandom();

    public static class User {
        public String id, name = "", email, password, payPassword, totpSecret, pendingTotp, mobile, countryCode, phishing,
                lang = "en_US", currency = "USD", selectedCoin = "BTC";
        public boolean emailVerified = true, signinVerify, paymentVerify, frozen;
        public long registerTime = System.currentTimeMillis();
        public int paymentMode;
        public final List<String> subIds = new ArrayList<>();
        public final List<Map<String, Object>> messages = new ArrayList<>(), coupons = new ArrayList<>(),
                observers = new ArrayList<>(), favorites = new ArrayList<>(), foreignFavorites = new ArrayList<>(), loans = new ArrayList<>();
        public final Map<String, Object> prefs = new LinkedHashMap<>();
        public List<Map<String, Object>> columns = new ArrayList<>();
        /** Pledge loan: collateral per coin, USDT debt (principal + interest), auto top-up. */
        public final Map<String, BigDecimal> pledge = new LinkedHashMap<>();
        public BigDecimal debt = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        public boolean autoAdd;
        /** 2FA as the app counts it (UserInfoManager.isHasTwoFA): Google authenticator or a phone. */
        boolean has2FA() { return totpSecret != null || mobile != null; }
    }

    public static class Miner {
        public String id, name, coin, groupId = "0"; public double baseHash; public boolean online = true; public long lastActive = System.currentTimeMillis();
        /** Hashrate at a moment: a steady wave around the base rate while online, 0 after it went off. */
        double hashAt(long t) { return !online && t > lastActive ? 0 : baseHash * (1 + 0.08 * Math.sin(t / 1_800_000.0 + id.hashCode())); }
    }

    public static class Sub {
        public String id, userId, name, remark = "", type = "sub"; public boolean visible = true;
        public final Map<String, BigDecimal> balance = new LinkedHashMap<>(), frozen = new LinkedHashMap<>();
        public final List<Miner> miners = new ArrayList<>();
        public final List<Map<String, Object>> groups = new ArrayList<>(), earnings = new ArrayList<>(), bills = new ArrayList<>(),
                orders = new ArrayList<>(), payoutHistory = new ArrayList<>(), exchanges = new ArrayList<>(), shares = new ArrayList<>(), remind = new ArrayList<>();
        /** Auto-withdraw setting per coin: address, address_type, is_auto_pay, minimal_payment. */
        public final Map<String, Map<String, Object>> payout = new LinkedHashMap<>();
        public final Map<String, List<Map<String, Object>>> addressBook = new LinkedHashMap<>();
        public final Map<String, Map<String, Object>> autoExchange = new LinkedHashMap<>();
        public final Map<String, String> profitType = new LinkedHashMap<>(), notice = new LinkedHashMap<>();
        public String profitCoin = "BTC", profitMode = "manual";   // mode as smartmining/SmartPoolSettingActivity sends it
        public List<String> coins = new ArrayList<>(List.of("BTC"));

        BigDecimal bal(String coin) { return balance.getOrDefault(coin, BigDecimal.ZERO); }
        double hashrate(String coin, long t) { return miners.stream().filter(m -> m.coin.equals(coin)).mapToDouble(m -> m.hashAt(t)).sum(); }
    }

    public static class Session { public String token, userId, subId; public long created = System.currentTimeMillis(); }

    /** A step token of a multi-step flow (sign-in 2FA, sign-up, password reset, 2FA-checked action). */
    public static class Ticket { public String kind, userId, email, business; public boolean verified; public long expires = System.currentTimeMillis() + 600_000; }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Sub> subs = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // target -> {code, expiry}
    public final List<Map<String, Object>> announcements = new ArrayList<>();
    public final List<Map<String, Object>> txAccelerations = new ArrayList<>();
    public final Map<String, String> widgetTokens = new HashMap<>();
    /** Reported metrics by "id/label": counter (sum), unique_users (set), gauge (last). */
    public final Map<String, Map<String, Object>> metrics = new LinkedHashMap<>();
    private long seq = 1000;

    public State() { seed(); }

    String nextId() { return String.valueOf(++seq); }
    static String token() { byte[] b = new byte[24]; RND.nextBytes(b); return java.util.HexFormat.of().formatHex(b); }

    // ---- codes sent by e-mail / SMS ----
    String issueCode(String target) {
        String c = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(target.toLowerCase(), new String[]{c, String.valueOf(System.currentTimeMillis() + 600_000)});
        return c;
    }
    String lastCode(String target) { String[] c = codes.get(target.toLowerCase()); return c == null ? null : c[0]; }
    /** Checks and uses up a code sent to the target. */
    boolean takeCode(String target, String code) {
        if (target == null || code == null) return false;
        String[] c = codes.get(target.toLowerCase());
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code.trim())) return false;
        codes.remove(target.toLowerCase());
        return true;
    }

    /** Checks a 2FA code of the given type (google_code, email_code, sms_code) for a user. */
    void check2FA(User u, String type, String code) {
        boolean ok = switch (type == null ? "" : type) {
            case "google_code" -> u.totpSecret != null && Totp.verify(u.totpSecret, code, System.currentTimeMillis());
            case "email_code" -> takeCode(u.email, code);
            case "sms_code" -> takeCode(u.mobile, code);
            default -> false;
        };
        if (!ok) throw new PoolStubServer.ApiError(PoolStubServer.BAD_REQUEST, "verification code is wrong or expired");
    }
    /** Checks 2FA only when the user has a way to receive it. */
    void check2FAIfAny(User u, String type, String code) { if (u.has2FA()) check2FA(u, type, code); }

    Ticket ticket(String token, String kind) {
        Ticket t = token == null ? null : tickets.get(token);
        if (t == null || !t.kind.equals(kind) || t.expires < System.currentTimeMillis())
            throw new PoolStubServer.ApiError(PoolStubServer.BAD_REQUEST, "token is invalid or expired");
        return t;
    }
    String newTicket(String kind, String userId, String email) {
        Ticket t = new Ticket(); t.kind = kind; t.userId = userId; t.email = email;
        String tok = token(); tickets.put(tok, t); return tok;
    }

    User findUser(String nameOrEmail) {
        if (nameOrEmail == null) return null;
        for (User u : users.values())
            if (nameOrEmail.equalsIgnoreCase(u.email) || nameOrEmail.equalsIgnoreCase(u.name) || nameOrEmail.equals(u.mobile)) return u;
        return null;
    }
    Sub findSub(String name) {
        for (Sub s : subs.values()) if (s.name.equalsIgnoreCase(name)) return s;
        return null;
    }
    boolean nameTaken(String name) { return findSub(name) != null; }

    Session newSession(User u) {
        Session s = new Session(); s.token = token(); s.userId = u.id; s.subId = u.subIds.isEmpty() ? null : u.subIds.get(0);
        sessions.put(s.token, s); return s;
    }

    User newUser(String email, String password) {
        User u = new User(); u.id = nextId(); u.email = email; u.password = password;
        users.put(u.id, u);
        addMessage(u, "Welcome", "Your account has been created.");
        return u;
    }

    Sub newSub(User u, String name, String type) {
        Sub s = new Sub(); s.id = nextId(); s.userId = u.id; s.name = name; s.type = type;
        for (String c : PRICE.keySet()) s.balance.put(c, BigDecimal.ZERO);
        s.groups.add(group("0", "ungrouped", "BTC"));
        subs.put(s.id, s); u.subIds.add(s.id);
        return s;
    }

    /**
     * Gives a user a fee-rate coupon, usable for 30 days: stored status "unused" until used, then
     * "used" with start_time/end_time the days it cuts the fee (the coupon routes derive the rest).
     */
    Map<String, Object> newCoupon(User u, String discount, int days) {
        long now = System.currentTimeMillis();
        Map<String, Object> c = PoolStubServer.o("id", nextId(), "name", "New member", "coupon_type", "fee_rate", "discount", discount,
                "coins", List.of("BTC"), "duration", String.valueOf(days), "status", "unused", "condition", "",
                "conditions", List.of(PoolStubServer.o("key", "mining_days", "op", "≥", "value", "0")),
                "start_time", now / 1000, "end_time", (now + 30 * DAY) / 1000);
        u.coupons.add(0, c);
        return c;
    }

    static Map<String, Object> group(String id, String name, String coin) { return PoolStubServer.o("group_id", id, "group_name", name, "coin", coin); }

    void addMessage(User u, String title, String content) {
        u.messages.add(0, PoolStubServer.o("id", nextId(), "title", title, "content", content, "time", System.currentTimeMillis() / 1000,
                "is_read", false, "type", "system"));
    }

    /** Appends a balance change to the sub-account's bill list and applies it. */
    void change(Sub s, String coin, BigDecimal delta, String business, String objectId) {
        BigDecimal before = s.bal(coin), after = before.add(delta);
        if (after.signum() < 0) throw new PoolStubServer.ApiError(PoolStubServer.BAD_REQUEST, "insufficient balance");
        s.balance.put(coin, after);
        String id = nextId();   // a change with no order of its own (deposit, loan) is its own object
        s.bills.add(0, PoolStubServer.o("id", id, "item", coin, "business", business, "business_name", BILL_NAMES.get(business), "before", plain(before),
                "after", plain(after), "change", plain(delta), "object_id", objectId == null ? id : objectId, "time", System.currentTimeMillis() / 1000,
                "status", "finish"));
    }

    static String plain(BigDecimal d) { return d.stripTrailingZeros().toPlainString(); }
    static String plain(double d) { return plain(BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP)); }

    /** Credits one day of earnings for every sub-account's miners (also used to seed 30 days). */
    void settleDay(LocalDate day) {
        for (Sub s : subs.values())
            for (String coin : COINS) {
                double h = s.miners.stream().filter(m -> m.coin.equals(coin)).mapToDouble(m -> m.baseHash).sum();
                if (h <= 0) continue;
                BigDecimal amount = UNIT_OUTPUT.get(coin).multiply(BigDecimal.valueOf(h)).setScale(8, RoundingMode.DOWN);
                String id = nextId();
                s.earnings.add(0, PoolStubServer.o("id", id, "coin", coin, "date", day.toString(), "hashrate", plain(h),
                        "mode", s.profitType.getOrDefault(coin, "pps"), "profit", plain(amount), "price", plain(PRICE.get(coin)),
                        "time", day.toEpochDay() * 86400));
                change(s, coin, amount, "mining", id);
            }
    }

    private void seed() {
        User u = newUser(DEMO_EMAIL, DEMO_PASSWORD);
        u.name = DEMO_ACCOUNT; u.payPassword = DEMO_PAY_PASSWORD; u.totpSecret = DEMO_TOTP_SECRET; u.mobile = DEMO_MOBILE;
        u.countryCode = "1"; u.signinVerify = true; u.registerTime = System.currentTimeMillis() - 90 * DAY;
        Sub main = newSub(u, DEMO_ACCOUNT, "main"), second = newSub(u, DEMO_ACCOUNT + "_2", "sub");
        main.coins = new ArrayList<>(List.of("BTC", "LTC"));
        main.groups.add(group("1", "rack A", "BTC"));
        String[][] miners = {{"s19-01", "BTC", "1", "110e12"}, {"s19-02", "BTC", "1", "95e12"}, {"s19-03", "BTC", "0", "100e12"},
                {"l7-01", "LTC", "0", "9.5e9"}};
        for (String[] m : miners) {
            Miner w = new Miner(); w.id = nextId(); w.name = m[0]; w.coin = m[1]; w.groupId = m[2]; w.baseHash = Double.parseDouble(m[3]);
            main.miners.add(w);
        }
        main.miners.get(2).online = false; main.miners.get(2).lastActive = System.currentTimeMillis() - 3 * 3_600_000L;
        Miner w = new Miner(); w.id = nextId(); w.name = "s19-10"; w.coin = "BTC"; w.baseHash = 100e12; second.miners.add(w);
        LocalDate today = LocalDate.now();
        for (int d = 30; d >= 1; d--) settleDay(today.minusDays(d));
        change(main, "USDT", new BigDecimal("500"), "deposit", null);
        main.payout.put("BTC", PoolStubServer.o("address", "bc1qdemo0address0for0payouts", "address_type", "chain", "is_auto_pay", true, "minimal_payment", "0.005"));
        main.addressBook.put("BTC", new ArrayList<>(List.of(PoolStubServer.o("address", "bc1qdemo0address0for0payouts", "remark", "cold wallet"))));
        newCoupon(u, "0.5", 30);
        Map<String, Object> used = newCoupon(u, "0.8", 7);   // used 20 days ago, ran out after 7 days
        used.put("status", "used"); used.put("start_time", (System.currentTimeMillis() - 20 * DAY) / 1000);
        used.put("end_time", (System.currentTimeMillis() - 13 * DAY) / 1000);
        for (String[] a : new String[][]{{"Maintenance notice", "Stratum servers will be upgraded on Sunday."}, {"New coin", "DOGE merged mining is live."}})
            announcements.add(PoolStubServer.o("id", nextId(), "title", a[0], "content", a[1], "time", System.currentTimeMillis() / 1000,
                    "url", "https://help.example/articles/" + seq, "lang", "en_US"));
    }
}
