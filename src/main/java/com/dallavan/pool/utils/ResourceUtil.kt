/*
 * Maps a coin ticker either to a bundled drawable resource or to a remote icon image path.
 */
package com.dallavan.pool.utils

import com.dallavan.pool.R
import com.dallavan.pool.config.ResourceUrls
import java.util.Locale

object ResourceUtil {
    fun getResourceId(coin: String): Int {
        // 将输入的coin参数转换为大写，以确保case-insensitive的比较
        val coinUpperCase = coin.uppercase()
        // Any ticker not listed, including the empty string, falls back to coin_default.
        return when (coinUpperCase) {
            "BTC" -> R.drawable.coin_btc
            "CKB" -> R.drawable.coin_ckb
            "BCH" -> R.drawable.coin_bch
            "HNS" -> R.drawable.coin_hns
            "LTC" -> R.drawable.coin_ltc
            "DASH" -> R.drawable.coin_dash
            "KAS" -> R.drawable.coin_kas
            "ETC" -> R.drawable.coin_etc
            "ZEC" -> R.drawable.coin_zec
            "XEC" -> R.drawable.coin_xec
            else -> R.drawable.coin_default
        }
    }

    /**
     * 获取币种ICON
     * @param coin 币种代号, ex: btc
     * @param size 尺寸, ex: 64
     */
    fun getCoinIconUrl(coin: String?, size: Int): String {
        // Null or empty input gives an empty string; otherwise "BTC" with size 64 yields
        // ResourceUrls.baseUrl followed by "/images/coincon/pool_btc_64.png".
        return if (coin.isNullOrEmpty()) {
            ""
        } else {
            "${ResourceUrls.baseUrl}/images/coincon/pool_${coin.lowercase(Locale.ROOT)}_${size}.png"
        }
    }
}
