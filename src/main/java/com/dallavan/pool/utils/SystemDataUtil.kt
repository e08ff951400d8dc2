/*
 * Keeps one in-memory SystemData record and answers lookups about coins, pools, sharing limits and
 * login counts from it. preloadingSystemData starts two parallel IO loads, one from a disk file or
 * bundled asset and one from the network. Whichever usable result arrives first completes a shared
 * CompletableDeferred, and network data then overwrites the field and is written to disk.
 * getSystemData returns the cached field when set; otherwise it starts a preload under the mutex
 * if needed and awaits the deferred. refreshSystemData and cacheSystemData replace the value
 * later, and the getters fall back to null, empty or fixed defaults when nothing loads.
 */
package com.dallavan.pool.utils

import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.config.CommonConfigRepository
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.system.SystemData
import com.dallavan.pool.utils.datastore.storeCurrencyMap
import java.io.File
import java.util.Locale
import java.util.ServiceConfigurationError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object SystemDataUtil {
    private const val FILE_NAME = "system.json"
    /**
     * Uses the external cache dir, or the internal files dir when that is null, plus a "json"
     * subfolder; lazy, so the context is first requested on the first disk access.
     */
    private val cacheDir: String by lazy {
        val context = AppModule.provideContext()
        (context.externalCacheDir ?: context.filesDir).absolutePath + File.separator + "json"
    }
    private const val TAG = "SystemDataUtil"
    /**
     * A getter, so the application scope is read again on every use.
     */
    private val scope get() = PoolApplication.applicationScope
    const val KEY_COIN_EX = "CoinEx"

    // 核心数据缓存
    @Volatile
    private var systemData: SystemData? = null

    /**
     * Awaited by every caller of getSystemData that arrives before data exists; set by
     * preloadingSystemData and cleared when both sources fail, so the next call starts a fresh
     * preload.
     */
    @Volatile
    private var systemDeferred: CompletableDeferred<SystemData>? = null

    // 互斥锁保证线程安全
    private val dataMutex = Mutex()
    /**
     * Lets refreshSystemData cancel its previous fetch so only the latest result is applied.
     */
    private var refreshJob: Job? = null
    /**
     * Checked at the start of preloadingSystemData so a second call while a preload runs does
     * nothing.
     */
    private var preloadingJob: Job? = null
    /**
     * Counts ServiceConfigurationError retries, capped at three; it is never reset.
     */
    private var retryCount = 0

    /**
     * 核心方法 - 安全获取system data
     */
    private suspend fun getSystemData(): SystemData? {
        // 快速路径检查
        systemData?.let { return it }

        // 慢路径 - 仅在真正需要时加锁
        val deferred = dataMutex.withLock {
            // double-check锁定
            if (systemData != null) return@withLock null

            // 如果预加载尚未开始，启动预加载
            if (systemDeferred == null) {
                // This only launches work and returns, so it does not block while the mutex is
                // held; the deferred it sets is read on the next line.
                preloadingSystemData()
            }
            systemDeferred
        }

        return try {
            // The deferred is null when the double-check found data already set, so awaiting is
            // skipped and the cached field is returned.
            val data = deferred?.await()
            if (systemData == null && data != null) {
                systemData = data // 确保设置systemData
            }
            systemData ?: data
        } catch (e: Exception) {
            logE("getSystemData error: ${e.message}")
            systemData // 返回可能存在的旧数据
        }
    }

    /**
     * 预加载方法
     */
    fun preloadingSystemData() {
        // 避免重复启动预加载任务
        if (preloadingJob?.isActive == true) return

        val currentDeferred = CompletableDeferred<SystemData>()
        systemDeferred = currentDeferred
        preloadingJob = scope.launch {

            // 并行加载缓存数据和配置数据
            val deferredByCache = async(Dispatchers.IO) {
                // Reads the disk file first; when it is missing or empty, the bundled asset is
                // used instead.
                try {
                    // 读取磁盘缓存
                    val json =
                        if (FileUtil.isFileExist(cacheDir, FILE_NAME)) {
                            FileUtil.readContentFromFile(cacheDir, FILE_NAME)
                        } else {
                            ""
                        }
                    if (json.isNotEmpty()) {
                        appJson.decodeFromString<SystemData>(json)
                    } else {
                        // 从 assets 的 json 文件中读
                        val jsonStr = FileUtil.loadAssetFile2Json(
                            AppModule.provideContext(),
                            "json/system.json"
                        )
                        // The asset is wrapped in a NetResponse envelope, while the disk file
                        // holds bare SystemData as written by saveToDisk.
                        appJson.decodeFromString<NetResponse<SystemData>>(jsonStr).data
                    }

                } catch (e: Exception) {
                    // Any read or parse failure yields null, leaving the outcome to the network
                    // branch.
                    logE("Cache load failed: ${e.message}")
                    null
                }
            }

            val deferredByNet = async(Dispatchers.IO) {
                try {
                    // A BizException is only logged; other errors go to handlePreloadError, which
                    // retries only for ServiceConfigurationError.
                    CommonConfigRepository.get().fetchSystemData()
                } catch (e: BizException) {
                    logE("Preloading SystemData failed: ${e.message}")
                    null
                } catch (e: ServiceConfigurationError) {
                    handlePreloadError(e)
                    null
                } catch (e: Exception) {
                    handlePreloadError(e)
                    null
                }
            }

            // 处理缓存数据（优先）
            launch {
                val cacheData = deferredByCache.await()
                // Cache data is used only if nothing has completed the deferred yet. For example,
                // with the cache ready at 50 ms and the network at 400 ms, waiters get cache data
                // and the field is then overwritten by network data.
                if (cacheData != null && !currentDeferred.isCompleted) {
                    systemData = cacheData
                    currentDeferred.complete(cacheData)
                    logD(TAG, "SystemData loaded from cache")
                }
            }

            // 处理网络数据（后续覆盖）
            launch {
                val networkData = deferredByNet.await()
                if (networkData != null) {
                    // Taking the lock keeps this write from interleaving with getSystemData's
                    // double-check or with cacheSystemData.
                    dataMutex.withLock {
                        systemData = networkData
                        if (!currentDeferred.isCompleted) {
                            currentDeferred.complete(networkData)
                        }
                    }
                    // Runs outside the lock, so file IO never holds the mutex.
                    saveToDisk(networkData)
                    logD(TAG, "SystemData updated from network")
                } else {
                    val cacheData = try {
                        // The cache task catches its own errors, so this normally returns null on
                        // failure rather than throwing.
                        deferredByCache.await()
                    } catch (e: Exception) {
                        null
                    }
                    // If the cache succeeded, the other child completes the deferred. Clearing
                    // systemDeferred before failing lets the next getSystemData start a new
                    // preload, while current waiters receive the exception.
                    if (cacheData == null && !currentDeferred.isCompleted) {
                        // 两个数据源都失败且未完成
                        systemDeferred = null
                        currentDeferred.completeExceptionally(RuntimeException("All data sources failed"))
                    }
                }
            }
        }
    }

    private fun handlePreloadError(throwable: Throwable) {
        logE("Preloading error: ${throwable.message}")
        // Retries after one second. The new run replaces systemDeferred unless the preload job is
        // still active, and earlier waiters stay on the old deferred.
        if (throwable is ServiceConfigurationError && retryCount < 3) {
            retryCount++
            scope.launch {
                delay(1000L)
                preloadingSystemData()
            }
        }
    }

    /**
     * 保存到磁盘
     */
    private suspend fun saveToDisk(data: SystemData) {
        try {
            val jsonStr = appJson.encodeToString(data)
            FileUtil.writeContent2File(cacheDir, FILE_NAME, jsonStr)
            // 保存支持的货币列表
            data.support_currency?.let {
                // The currency list is also stored separately under "key_support_currency".
                storeCurrencyMap("key_support_currency", it)
            }
        } catch (e: Exception) {
            logE("Save SystemData to disk failed: ${e.message}")
        }
    }

    /**
     * 异步刷新方法，会取消上一次未完成的刷新
     */
    fun refreshSystemData() {
        // Only BizException is caught below and shown as a toast; other exceptions reach the
        // scope.
        refreshJob?.cancel()
        refreshJob = scope.launch {
            try {
                val newData = CommonConfigRepository.get().fetchSystemData()
                cacheSystemData(newData)
            } catch (e: BizException) {
                toast(e.message)
            }
        }
    }

    /**
     * 安全的数据更新方法
     */
    fun cacheSystemData(newSystemData: SystemData?) {
        if (newSystemData == null) return

        scope.launch(Dispatchers.IO) {
            dataMutex.withLock {
                systemData = newSystemData
                // Completing an already completed deferred has no effect, so this only wakes
                // waiters whose preload is still pending.
                systemDeferred?.complete(newSystemData)
            }

            saveToDisk(newSystemData)
        }
    }

    /**
     * 获取所有币种
     */
    suspend fun getAllCoins(): List<String>? {
        return getSystemData()?.coin_types
    }

    /**
     * 根据币种获取币种类型信息
     */
    suspend fun getCoinTypeInfoByCoin(coin: String?): CoinTypeInfo? {
        if (coin == null) return null
        return getSystemData()?.coin_types_info?.get(coin)
    }

    /**
     * 获取最多可登录的账号数
     */
    suspend fun getMaxLoginAccountCount(): Int {
        return try {
            // Missing or non-positive values become 5; for example, 0 gives 5 and 3 gives 3.
            getSystemData()?.app_max_login_account_count?.takeIf { it > 0 } ?: 5
        } catch (e: Exception) {
            logE("getMaxLoginAccountCount error: ${e.message}")
            5
        }
    }

    /**
     * 获取支持挖矿的币种
     */
    suspend fun getMiningCoins(): List<String>? = withContext(Dispatchers.IO) {
        val allCoins = getAllCoins() ?: return@withContext null
        val miningCoins = mutableListOf<String>()
        // Each lookup calls getSystemData again, which takes the fast path once data is cached.
        allCoins.forEach { coin ->
            val coinTypeInfo = getCoinTypeInfoByCoin(coin)
            // A coin without type info counts as not mining.
            if (coinTypeInfo?.isIs_mining == true) {
                miningCoins.add(coin)
            }
        }
        miningCoins
    }

    /**
     * 根据矿池获取收益币种
     */
    suspend fun getProfitCoinsByPool(pool: String?): List<String>? {
        if (pool.isNullOrEmpty()) return null
        return try {
            // The first character is uppercased to match the map keys, so "btc" is looked up as
            // "Btc".
            getSystemData()?.profit_coins?.get(pool.take(1).uppercase(Locale.getDefault()) + pool.substring(1))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 根据币种获取收益类型
     */
    suspend fun getProfitTypesByCoin(coin: String?): List<String>? {
        return getCoinTypeInfoByCoin(coin)?.profit_types
    }

    /**
     * 获取快捷切换的币种
     */
    suspend fun getQuickSwitchCoinMap(): HashMap<String, SystemData.QuickSwitchCoinBean>? = withContext(Dispatchers.IO) {
        getSystemData()?.quick_switch_coins
    }

    /**
     * 获取每次分享限额
     */
    suspend fun getShareAcceptUserLimit(): Int {
        return try {
            // Only 0 or a missing value is replaced by 40; a negative limit is returned as is.
            getSystemData()?.share_accept_user_limit?.takeIf { it != 0 } ?: 40
        } catch (e: Exception) {
            logE("getShareAcceptUserLimit error: ${e.message}")
            40
        }
    }

    /**
     * 根据币种获取分享礼物币种
     */
    suspend fun getShareGiftCoins(coinKey: String): List<String> {
        if (coinKey.isEmpty()) return emptyList()
        return try {
            getSystemData()?.share_gift_coins?.get(coinKey) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 判断 CoinEx 提现是否离线
     */
    suspend fun isCoinExWithdrawOffline(): Boolean {
        val allCoins = getAllCoins()
        if (allCoins.isNullOrEmpty()) return false

        // Returns false as soon as any coin's is_external_withdraw map has CoinEx set to true. For
        // example, [BTC, LTC] with only LTC flagged gives false, and true is returned only when no
        // coin flags it.
        for (coin in allCoins) {
            val coinTypeInfo = getCoinTypeInfoByCoin(coin)
            if (coinTypeInfo?.is_external_withdraw?.get(KEY_COIN_EX) == true) {
                return false
            }
        }
        return true
    }
}
