/*
 * Maps client platforms and coin symbols to integer metrics label IDs: platform labels are public
 * constants, while coin labels are looked up case-insensitively through ofCoin, which returns null
 * for a null or unlisted symbol.
 */
package com.dallavan.pool.utils.metrics

/**
 * Metrics label 取值：端类型及币种。
 */
object MetricsLabel {
    const val API = 1
    const val WEB = 2
    const val IOS = 3
    const val ANDROID = 4
    const val OBSERVER = 45
    /**
     * 22 fills the gap between the KAS (21) and BEL (23) coin labels, so no platform ID repeats a
     * coin ID.
     */
    const val SAAS = 22

    /** coin 符号 → label ID。 */
    private val COIN_LABELS: Map<String, Int> = mapOf(
        "BTC" to 5,
        "BCC" to 6,
        "XEC" to 7,
        "LTC" to 8,
        "ETH" to 9,
        "ETC" to 10,
        "ZEC" to 11,
        "ZEN" to 12,
        "DASH" to 13,
        "CKB" to 14,
        "HNS" to 15,
        "DOGE" to 16,
        "USDT" to 17,
        "ELA" to 18,
        "NMC" to 19,
        "SYS" to 20,
        "KAS" to 21,
        "BEL" to 23,
        "FB" to 24,
        "LKY" to 25,
        "JKC" to 26,
        "PEP" to 27,
        "DINGO" to 28,
    )

    /** 按币种（不区分大小写）拿 label；未收录返回 null。 */
    fun ofCoin(coin: String?): Int? = coin?.uppercase()?.let { COIN_LABELS[it] }
}
