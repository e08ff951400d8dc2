/*
 * Keeps one process-wide cache of the string-to-string price map from LoanRepository and serves
 * lookups from it. fetchLoanPrice always refreshes the cache, while getLoanPrice fetches only when
 * the cache is empty and holds priceMutex during that fetch, so concurrent callers wait and reuse
 * one result. getPriceByKey reads through getLoanPrice. Failed fetches are logged and swallowed,
 * leaving the cache as it was.
 */
package com.dallavan.pool.modules.home.pledge.util

import androidx.compose.runtime.internal.StabilityInferred
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.home.pledge.LoanRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 全局借贷价格工具类
 * 用于统一管理和获取价格数据
 */
@StabilityInferred(parameters = 0)
object LoanPriceUtil {
    private const val TAG = "LoanPriceUtil"
    
    // 缓存的价格数据
    private var loanPriceMap: Map<String, String> = emptyMap()
    
    // 线程锁，确保并发安全
    private val priceMutex = Mutex()

    /**
     * 获取借贷价格数据并缓存
     */
    suspend fun fetchLoanPrice() {
        try {
            // The repository call runs outside the lock, so only the assignment is serialized with
            // readers.
            val res = LoanRepository.get().fetchPrice()
            priceMutex.withLock {
                loanPriceMap = res
            }
            logD(TAG, "获取价格数据成功: $res")
        } catch (e: Exception) {
            logE(TAG, "${e.message}")
        }
    }

    /**
     * 获取价格映射
     */
    suspend fun getLoanPrice(): Map<String, String> {
        return priceMutex.withLock {
            if (loanPriceMap.isEmpty()) {
                try {
                    val res = LoanRepository.get().fetchPrice()
                    loanPriceMap = res
                    logD(TAG, "获取价格数据成功: $res")
                    res
                } catch (e: Exception) {
                    logE(TAG, "${e.message}")
                    // The cache stays empty here, so the next call tries the fetch again.
                    emptyMap()
                }
            } else {
                loanPriceMap
            }
        }
    }

    /**
     * 根据代币名称获取价格，默认返回 "1"；价格获取失败（无价格数据）时返回 "0"
     */
    suspend fun getPriceByKey(priceKey: String): String {
        val priceMap = getLoanPrice()
        // An empty map gives "0" and a missing key gives "1", e.g. {"ETH" to "2000"} with "BTC"
        // returns "1".
        return if (priceMap.isEmpty()) "0" else priceMap.getOrElse(priceKey) { "1" }
    }
}
