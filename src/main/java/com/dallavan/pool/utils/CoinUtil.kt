/*
 * Holds coin ticker constants, predicates that classify a coin string, and a lookup from ticker to
 * display names. isBCH and isMeneroCoin ignore case. The other checks, including the list lookups,
 * match exactly. The lowercase "bitcoin" is its own identifier, separate from "BTC".
 */
package com.dallavan.pool.utils

import android.content.Context
import com.dallavan.pool.R

object CoinUtil {

    const val DOGE_COIN = "DOGE"
    const val LTC_COIN = "LTC"
    const val BSV_COIN = "BSV"
    const val XMR_COIN = "XMR"
    const val USDT_COIN = "USDT"
    const val PEP_COIN = "PEP"
    const val XMC_COIN = "XMC"
    const val XMV_COIN = "XMV"
    const val BELLS_COIN = "BELLS"
    const val FB_COIN = "FB"
    const val XEC_COIN = "XEC"

    @JvmField
    var COIN_BTC = "BTC"
    var COIN_BCH = "BCH"
    var COIN_BCC = "BCC"

    val smartMiningCoins = arrayListOf("BTC", "BCH")
    val bitcoinPool = arrayListOf("bitcoin", "BTC", "BCH", "BSV", "FCH")

    @JvmStatic
    fun isBCH(coin: String): Boolean {
        // BSV is grouped with BCH and BCC, and case is ignored, so "bsv" returns true.
        return "BCC".equals(coin, true) ||
            "BCH".equals(coin, true) ||
            BSV_COIN.equals(coin, true)
    }

    @JvmStatic
    fun isMeneroCoin(coin: String?): Boolean {
        return XMR_COIN.equals(coin, true) ||
            XMC_COIN.equals(coin, true) ||
            XMV_COIN.equals(coin, true)
    }

    @JvmStatic
    fun isSmartMining(coin: String?): Boolean {
        // Only the exact lowercase string matches, so "BTC" or null returns false.
        return "bitcoin" == coin
    }

    @JvmStatic
    fun isXEC(coin: String): Boolean {
        return XEC_COIN == coin
    }

    fun getCoinDisplay(context: Context?, coin: String): String? {
        // Returns null when context is null. Any other coin is returned unchanged.
        return if (isSmartMining(coin)) {
            context?.getString(R.string.bitcoin_name)
        } else coin
    }

    /**
     * 根据币种，获取对应展示文案
     * @param isMainNet true-获取主链，false-获取资产名
     */
    fun getMainNetOrAssetFormatByCoin(coin: String, isMainNet: Boolean = true): String {
        // An unknown ticker returns the input directly, whatever isMainNet is. For example, "ETH"
        // with isMainNet false gives "ETH-ERC20", "USDT" with true gives "Ethereum(ERC20)", and
        // "FOO" gives "FOO".
        val mainNetAndAssetName = when (coin) {
            "BCH" -> Pair("Bitcoin Cash", "BCH-Bitcoin Cash")
            "BTC" -> Pair("Bitcoin", "BTC-Bitcoin")
            "CKB" -> Pair("Nervos", "CKB-Nervos")
            "ELA" -> Pair("Elastos", "ELA-Elastos")
            "ETC" -> Pair("Ethereum Classic", "ETC-Ethereum Classic")
            "ETH" -> Pair("Ethereum(ERC20)", "ETH-ERC20")
            "HNS" -> Pair("Handshake", "HNS-Handshake")
            "KAS" -> Pair("Kaspa", "KAS-Kaspa")
            "LTC" -> Pair("Litecoin", "LTC-Litecoin")
            "NMC" -> Pair("Namecoin", "NMC-Namecoin")
            "SYS" -> Pair("Syscoin", "SYS-Syscoin")
            "XEC" -> Pair("eCash", "XEC-eCash")
            "ZEC" -> Pair("Zcash", "ZEC-Zcash")
            "ZEN" -> Pair("Horizen", "ZEN-Horizen")
            "DASH" -> Pair("Dash", "DASH-Dash")
            "DOGE" -> Pair("Dogecoin", "DOGE-Dogecoin")
            "USDT" -> Pair("Ethereum(ERC20)", "USDT-ERC20")
            else -> return coin
        }
        return if (isMainNet) mainNetAndAssetName.first else mainNetAndAssetName.second
    }

    /**
     * These list checks are case-sensitive, so "btc" is neither a bitcoin-pool coin nor a
     * smart-mining coin.
     */
    fun isBitcoinPool(coin: String) = bitcoinPool.contains(coin)
    fun isSmartMiningCoin(coin: String) = smartMiningCoins.contains(coin)
    fun supportTwoMiningAddress(coin: String): Boolean =
        "BTC" == coin || "BCH" == coin || "BSV" == coin || "FCH" == coin || "ZEC" == coin
}
