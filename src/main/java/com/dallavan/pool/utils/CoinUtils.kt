package com.dallavan.pool.utils

import android.content.Context
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.system.SystemData
import kotlinx.coroutines.runBlocking

/**
 * The coins of the system data as the older screens ask for them, without suspending: each call
 * waits for SystemDataUtil (the cached or bundled data once loaded). Icons are the pool's coin
 * images (ResourceUtil).
 */
object CoinUtils {

    @JvmStatic
    fun getCoinTypeInfo(context: Context?, coin: String?): CoinTypeInfo? =
        runBlocking { SystemDataUtil.getCoinTypeInfoByCoin(coin) }

    @JvmStatic
    fun getCoinList(context: Context?): List<String> = runBlocking { SystemDataUtil.getAllCoins() } ?: emptyList()

    @JvmStatic
    fun getCoins(context: Context?): List<String> = getCoinList(context)

    @JvmStatic
    fun getCoinTypes(context: Context?): List<String> = getCoinList(context)

    /** The coins a pool may pay its profit in. */
    @JvmStatic
    fun getCoinList(context: Context?, pool: String?): List<String> =
        runBlocking { SystemDataUtil.getProfitCoinsByPool(pool) } ?: emptyList()

    /** The coins a smart-mining pool ("Bitcoin", "Ethereum", "Zcash") switches between. */
    @JvmStatic
    fun getSwitchCoins(context: Context?, pool: String): List<String> =
        getQuickSwitchCoinMap(context)?.get(pool.lowercase())?.coins ?: emptyList()

    @JvmStatic
    fun getMiningCoins(context: Context?): List<String> = runBlocking { SystemDataUtil.getMiningCoins() } ?: emptyList()

    @JvmStatic
    fun getProfitTypes(context: Context?, coin: String?): List<String> =
        runBlocking { SystemDataUtil.getProfitTypesByCoin(coin) } ?: emptyList()

    @JvmStatic
    fun getQuickSwitchCoinMap(context: Context?): HashMap<String, SystemData.QuickSwitchCoinBean>? =
        runBlocking { SystemDataUtil.getQuickSwitchCoinMap() }

    /** Keeps newer system data from the server (memory and disk). */
    @JvmStatic
    fun saveSystemData(context: Context?, systemData: SystemData?) = SystemDataUtil.cacheSystemData(systemData)

    @JvmStatic
    @JvmOverloads
    fun getCoinIconUrl(coin: String?, size: Int = 64): String = ResourceUtil.getCoinIconUrl(coin, size)

    @JvmStatic
    fun getIconUrl(coin: String?): String = getCoinIconUrl(coin)

    /** The coin's bundled image, shown while its icon loads. */
    @JvmStatic
    fun getPlaceholder(context: Context?, coin: String?): Int = ResourceUtil.getResourceId(coin ?: "")
}
