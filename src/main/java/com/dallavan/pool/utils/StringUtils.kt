package com.dallavan.pool.utils

/**
 * Coin-name checks of the older screens (main/account's coin dialog).
 */
object StringUtils {
    /**
     * True for the entry that stands for every coin ("all", in any case), which the coin lists
     * show under the localized "all" label.
     */
    @JvmStatic
    fun isAllCoins(coin: String?): Boolean = "all".equals(coin, ignoreCase = true)
}
