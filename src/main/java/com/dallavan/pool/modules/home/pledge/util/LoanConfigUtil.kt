/*
 * Supplies the loan configuration through a three-tier lookup: first the in-memory value, then a
 * JSON string persisted in the data store, then the network. If the network fetch throws, it falls
 * back to a JSON literal embedded in the object. One mutex guards the in-memory value across
 * getLoanConfig, clearCache, setLoanConfig and the background refresh. Writes to disk run on an IO
 * scope with a supervisor job, so one failed write does not cancel the scope, and each new write
 * cancels and then waits for the previous one. Every getter at the end goes through getLoanConfig,
 * and two of them supply defaults for coins missing from the maps.
 */
package com.dallavan.pool.modules.home.pledge.util

import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.utils.appJson
import com.dallavan.pool.utils.datastore.dataStoreClear
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val TAG = "LoanConfigUtil"

/**
 * Current storage key. Each completed write to it also clears the legacy key below.
 */
private const val LOAN_CONFIG_CACHE_KEY = "loan_config_cache_v2"

private const val LEGACY_LOAN_CONFIG_CACHE_KEY = "loan_config_cache_key"

/**
 * 借贷配置工具类
 */
object LoanConfigUtil {
    /**
     * Response parsed only by getFallbackConfig, through the NetResponse wrapper, when the network
     * fetch throws.
     */
    private const val CONFIG_JSON = """
{
    "code": 0, 
    "data": {
        "pledge_coins": [
            "BTC", 
            "BCH", 
            "LTC", 
            "DOGE"
        ], 
        "borrow_coins": [
            "USDT", 
            "BTC"
        ], 
        "min_borrow_amount": "50", 
        "trading_fee_rate": "0.0005", 
        "liquidate_fee_rate": "0.02", 
        "interest_rate": {
            "USDT": "0.1523", 
            "BTC": "0.1523"
        }, 
        "discount_rate": {
            "BTC": "0.95", 
            "BCH": "0.95", 
            "LTC": "0.95", 
            "DOGE": "0.95"
        }, 
        "coin_value_max": {
            "BTC": "10000", 
            "BCH": "10000", 
            "LTC": "10000", 
            "DOGE": "10000"
        }, 
        "initial_pledge_rate": "0.6", 
        "add_pledge_rate": "0.8", 
        "liquidate_pledge_rate": {
            "0.96": [
                0, 
                10000
            ], 
            "0.95": [
                10000, 
                50000
            ], 
            "0.94": [
                50000, 
                null
            ]
        }
    }, 
    "message": "OK"
}
"""

    /**
     * Null means not loaded yet or cleared by clearCache.
     */
    private var loanConfig: LoanConfig? = null
    private val loanConfigMutex = Mutex()

    /**
     * @return 获取最新的配置
     */
    suspend fun getLoanConfig(): LoanConfig = loanConfigMutex.withLock {
        // withLock is inline, so this returns from getLoanConfig itself, and the lock is still
        // released.
        loanConfig?.let { return it }
        val configJson = dataStoreRead(LOAN_CONFIG_CACHE_KEY, "")
        // An empty string is both the read default and the value clearCache writes, so both cases
        // fall through to the network.
        if (configJson.isNotEmpty()) {
            return@withLock appJson.decodeFromString<LoanConfig>(configJson)
                .also {
                    loanConfig = it
                    // The stored value is returned at once while a background fetch later replaces
                    // it in memory and on disk.
                    updateCacheFromNet()
                }
        }
        // Runs while the mutex is still held, so concurrent callers wait for this one fetch
        // instead of starting their own.
        return@withLock fetchFromNetwork()
    }

    private var cacheJob: Job? = null
    private var updateCacheFromNetJob: Job? = null
    private val cacheScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * 缓存配置
     */
    private fun cache(loanConfig: LoanConfig) {
        val previousJob = cacheJob
        // Cancelling and then joining keeps two writes from overlapping, so the newest config is
        // the last one stored.
        previousJob?.cancel()
        cacheJob = cacheScope.launch(Dispatchers.IO) {
            previousJob?.join()
            val string = appJson.encodeToString(loanConfig)
            dataStoreWrite(LOAN_CONFIG_CACHE_KEY, string)
            // 清理旧版本key缓存在本地的数据
            dataStoreClear(LEGACY_LOAN_CONFIG_CACHE_KEY)
        }
    }

    /**
     * 清除旧的配置，包括内存缓存和磁盘缓存
     */
    private suspend fun clearCache() {
        loanConfigMutex.withLock {
            loanConfig = null
            updateCacheFromNetJob?.cancel()
            updateCacheFromNetJob = null
            cacheJob?.cancel()
            cacheJob = null
            // Writes an empty string rather than removing the key; getLoanConfig treats empty as
            // absent.
            cacheJob = cacheScope.launch {
                dataStoreWrite(LOAN_CONFIG_CACHE_KEY, "")
            }
        }
        logD(TAG, "清除缓存成功")
    }

    /**
     * 主动设置配置，会覆盖旧的配置
     */
    suspend fun setLoanConfig(config: LoanConfig) {
        // Cancels any pending refresh so it cannot later overwrite the given config. The write
        // queued by cache joins the empty write from clearCache, so the config lands after it.
        clearCache()
        loanConfigMutex.withLock {
            loanConfig = config
            cache(config)
        }
        logD(TAG, "主动设置缓存成功: $config")
    }

    private fun updateCacheFromNet() {
        updateCacheFromNetJob?.cancel()
        // Replacing the job means only the latest refresh survives.
        updateCacheFromNetJob = cacheScope.launch {
            // 缓存数据更新失败不影响使用，比如说网络问题
            try {
                LoanRepository.get().fetchConfig().also {
                    loanConfigMutex.withLock {
                        loanConfig = it
                    }
                    // Called outside the lock; cache only launches a job and does not suspend.
                    cache(it)
                }
            } catch (e: Exception) {
                logE(TAG, "后台更新失败: ${e.message}")
                // ignore
            }
        }
    }

    suspend fun fetchFromNetwork(): LoanConfig {
        try {
            // On success the result goes to memory and to disk.
            return LoanRepository.get().fetchConfig().also {
                loanConfig = it
                cache(it)
            }
        } catch (e: Exception) {
            logE(TAG, "error: ${e.message}")
            // ignore
        }
        // The fallback is kept in memory only and never persisted, so a new process reads an empty
        // store and tries the network again.
        return getFallbackConfig().also {
            loanConfig = it
        }
    }

    internal fun getFallbackConfig(): LoanConfig {
        // If the data field is null, a default-constructed LoanConfig is returned.
        return appJson.decodeFromString<NetResponse<LoanConfig>>(CONFIG_JSON).data ?: LoanConfig()
    }

    suspend fun getAddPledgeRate(): String =
        getLoanConfig().addPledgeRate

    suspend fun getBorrowCoins(): List<String> =
        getLoanConfig().borrowCoins

    suspend fun getDiscountRateByCoin(coin: String): String =
        getLoanConfig().discountRate[coin] ?: "0.95"

    suspend fun getInitialPledgeRate(): String =
        getLoanConfig().initialPledgeRate

    suspend fun getInterestRate(): Map<String, String> =
        getLoanConfig().interestRate

    suspend fun getInterestRateByCoin(coin: String): String =
        getLoanConfig().interestRate[coin] ?: "0"

    /**
     * The amount string is passed on unchanged; choosing the bracket is left to
     * PledgeCalculateUtil.
     */
    suspend fun getLiquidatePledgeRateByDebtValueAmount(debtValueAmount: String): String =
        PledgeCalculateUtil.calculateLiquidationPledgeRate(
            debtValueAmount, getLoanConfig().liquidatePledgeRate
        )


    suspend fun getPledgeCoins(): List<String> =
        getLoanConfig().pledgeCoins

    suspend fun getTradingFeeRate(): String =
        getLoanConfig().tradingFeeRate
}
