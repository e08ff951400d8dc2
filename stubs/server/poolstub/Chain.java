/*
 * Part of the stand-in pool API server (stubs/server): each coin's chain as the stand-in has it
 * (algorithm, block time and reward, heights, network hashrate, difficulty), the blocks the pool
 * finds, the machines of each algorithm, and BCH's two address forms of one hash.
 */
package poolstub;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Chain {
    record Coin(String algorithm, int blockTime, BigDecimal reward, long firstHeight) {}
    /** Per coin: algorithm, seconds per block, block reward, height at EPOCH. */
    static final Map<String, Coin> COINS = Map.of(
            "BTC", new Coin("SHA256", 600, new BigDecimal("3.125"), 840_000), "BCH", new Coin("SHA256", 600, new BigDecimal("3.125"), 842_300),
            "LTC", new Coin("Scrypt", 150, new BigDecimal("6.25"), 2_690_000), "DOGE", new Coin("Scrypt", 60, new BigDecimal("10000"), 5_180_000),
            "ETC", new Coin("Etchash", 13, new BigDecimal("2.048"), 20_000_000));
    static final long EPOCH = 1_713_571_200L;   // 2024-04-20 00:00 UTC
    /** Machines of each algorithm: name, hashrate (H/s), power (W); the ranking shows hashrates in UNIT. */
    static final Map<String, Object[][]> MACHINES = Map.of(
            "SHA256", new Object[][]{{"Antminer S19 Pro", 110e12, 3250}, {"Antminer S21", 200e12, 3500}, {"Whatsminer M50", 118e12, 3306}},
            "Scrypt", new Object[][]{{"Antminer L7", 9.5e9, 3425}, {"Antminer L9", 16e9, 3360}, {"Elphapex DG1", 11e9, 3420}},
            "Etchash", new Object[][]{{"Antminer E9 Pro", 3.68e9, 2200}, {"Jasminer X16-Q", 1.95e9, 620}});
    static final Map<String, String> UNIT = Map.of("SHA256", "TH/s", "Scrypt", "GH/s", "Etchash", "GH/s");
    private Chain() {}

    static Coin of(String coin) { return COINS.get(coin); }
    static long height(String c, long t) { return of(c).firstHeight + Math.floorDiv(t - EPOCH, of(c).blockTime); }
    static long time(String c, long h) { return EPOCH + (h - of(c).firstHeight) * of(c).blockTime; }
    /** Network hashrate (H/s): what earns one reward a block at UNIT_OUTPUT coins per H/s a day. */
    static double network(String c) { return of(c).reward.doubleValue() * 86400 / of(c).blockTime / State.UNIT_OUTPUT.get(c).doubleValue(); }
    /** Difficulty: the hashes of one block over 2^32 (SHA256, Scrypt), or the hashes of one block (Etchash). */
    static BigDecimal diff(String c) {
        double hashes = network(c) * of(c).blockTime;
        return BigDecimal.valueOf(of(c).algorithm.equals("Etchash") ? hashes : hashes / 4294967296.0).setScale(0, RoundingMode.HALF_UP);
    }
    static String hash(String c, long h) { return java.util.HexFormat.of().formatHex(sha256((c + h).getBytes(StandardCharsets.UTF_8))); }

    /** The heights of the blocks the pool found on a day (epoch day, UTC), oldest first: 2 to 4, spread over the day. */
    static List<Long> poolBlocks(String c, long day) {
        int n = 2 + (int) Math.floorMod(day + c.hashCode(), 3L);
        List<Long> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(height(c, day * 86400 + (2L * i + 1) * 43200 / n));
        return l;
    }
    /** The pool's blocks found by now below a height (all when null), newest first, at most limit. */
    static List<Long> poolBlocksBelow(String c, Long below, int limit) {
        long now = System.currentTimeMillis() / 1000, top = below == null ? height(c, now) + 1 : below;
        List<Long> l = new ArrayList<>();
        for (long day = Math.floorDiv(time(c, top - 1), 86400); l.size() < limit && day >= EPOCH / 86400; day--) {
            List<Long> d = poolBlocks(c, day);
            for (int i = d.size() - 1; i >= 0 && l.size() < limit; i--) if (d.get(i) < top && time(c, d.get(i)) <= now) l.add(d.get(i));
        }
        return l;
    }
    static int poolBlockCount(String c) {
        int n = 0;
        for (long day = EPOCH / 86400, today = System.currentTimeMillis() / 86_400_000; day <= today; day++) n += poolBlocks(c, day).size();
        return n;
    }

    // ---- BCH addresses: legacy (base58check, version 0) and cashaddr ("bitcoincash:", version 0) of one 20-byte hash ----
    private static final String B58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz", B32 = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";
    static byte[] sha256(byte[] b) {
        try { return MessageDigest.getInstance("SHA-256").digest(b); } catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String legacy(byte[] hash) {
        byte[] p = new byte[25];
        System.arraycopy(hash, 0, p, 1, 20);
        System.arraycopy(sha256(sha256(java.util.Arrays.copyOf(p, 21))), 0, p, 21, 4);
        StringBuilder s = new StringBuilder();
        for (BigInteger n = new BigInteger(1, p); n.signum() > 0; n = n.divide(BigInteger.valueOf(58))) s.append(B58.charAt(n.mod(BigInteger.valueOf(58)).intValue()));
        for (int i = 0; i < p.length && p[i] == 0; i++) s.append('1');
        return s.reverse().toString();
    }
    static String cashaddr(byte[] hash) {
        int[] data = new int[34 + 8];   // version byte 0 and 20 bytes in 5-bit groups, then the checksum
        BigInteger bits = new BigInteger(1, hash).shiftLeft(2);   // 168 bits and 2 pad bits
        for (int i = 0; i < 34; i++) data[i] = bits.shiftRight(5 * (33 - i)).intValue() & 31;
        int[] all = new int[12 + data.length];
        for (int i = 0; i < 11; i++) all[i] = "bitcoincash".charAt(i) & 31;
        System.arraycopy(data, 0, all, 12, data.length);
        long mod = polymod(all);
        StringBuilder s = new StringBuilder("bitcoincash:");
        for (int i = 0; i < 34; i++) s.append(B32.charAt(data[i]));
        for (int i = 0; i < 8; i++) s.append(B32.charAt((int) (mod >> 5 * (7 - i)) & 31));
        return s.toString();
    }
    private static long polymod(int[] v) {
        long c = 1, g[] = {0x98f2bc8e61L, 0x79b76d99e2L, 0xf33e5fb3c4L, 0xae2eabe2a8L, 0x1e4f43e470L};
        for (int d : v) {
            long c0 = c >>> 35;
            c = ((c & 0x07ffffffffL) << 5) ^ d;
            for (int i = 0; i < 5; i++) if ((c0 >> i & 1) != 0) c ^= g[i];
        }
        return c ^ 1;
    }
    /** The 20-byte hash of a BCH address in either form, or null when it is neither. */
    static byte[] bchHash(String a) {
        BigInteger n = BigInteger.ZERO;
        if (a.startsWith("bitcoincash:") || a.startsWith("q")) {
            String d = a.substring(a.indexOf(':') + 1);
            if (d.length() != 42) return null;
            for (int i = 0; i < 34; i++) n = n.shiftLeft(5).add(BigInteger.valueOf(B32.indexOf(d.charAt(i))));
            n = n.shiftRight(2);   // the pad bits; the version byte is above the hash
        } else {
            for (char ch : a.toCharArray()) n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(B58.indexOf(ch)));
            n = n.shiftRight(32);   // the checksum
        }
        byte[] b = n.toByteArray(), h = new byte[20];
        int len = Math.min(20, b.length);
        System.arraycopy(b, b.length - len, h, 20 - len, len);
        return legacy(h).equals(a) || cashaddr(h).equals(a.contains(":") ? a : "bitcoincash:" + a) ? h : null;
    }
}
