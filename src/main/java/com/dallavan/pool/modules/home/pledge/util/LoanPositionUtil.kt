/*
 * Holds one cached loan position from LoanRepository behind a mutex and serves its debt, pledge
 * value and pledge rate as strings, defaulting to "0". Reads fetch lazily when the cache is empty,
 * fetchLoanPosition refreshes it eagerly, and clearCache forces the next read to fetch again.
 */
package com.dallavan.pool.modules.home.pledge.util

import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 缓存贷款仓位数据
 * */
object LoanPositionUtil {
    private val TAG = "LoanPositionUtil"
    /**
     * Null means not loaded yet or cleared; read and written only under positionMutex.
     */
    private var loanPositionBean: LoanPositionBean? = null
    private val positionMutex = Mutex()

    suspend fun clearCache() {
        positionMutex.withLock {
            loanPositionBean = null
        }
    }

    suspend fun fetchLoanPosition() {
        try {
            // Fetched outside the lock so readers aren't blocked during the call; a failure keeps
            // the previous cached value.
            val bean = LoanRepository.get().fetchPosition()

            positionMutex.withLock {
                loanPositionBean = bean
            }

            logD(TAG, "获取贷款仓位数据成功: $bean")
        } catch (e: Exception) {
            logE(TAG, "获取贷款仓位数据失败: ${e.message}")
        }
    }


    suspend fun getDebtValueAmount(): String {
        return getLoanPosition()?.debtValueAmount ?: "0"
    }

    suspend fun getPledgeRate(): String {
        var pledgeRate = "0"
        // 质押率
        if ((getLoanPosition()?.positionId ?: "").isEmpty()) {
            // 如果仓位ID为空，则认为没有仓位
            return pledgeRate
        } else {
            pledgeRate = getLoanPosition()?.pledgeRate ?: "0"
        }
        return pledgeRate
    }

    suspend fun getPledgeValueAmount(): String {
        return getLoanPosition()?.pledgeValueAmount ?: "0"
    }

    private suspend fun getLoanPosition(): LoanPositionBean? {
        // The fetch runs inside the lock, so concurrent readers of an empty cache wait for one
        // fetch rather than each fetching.
        return positionMutex.withLock {
            return if (loanPositionBean != null) {
                loanPositionBean
            } else {
                try {
                    val bean = LoanRepository.get().fetchPosition()

                    loanPositionBean = bean

                    logD(TAG, "获取贷款仓位数据成功: $bean")

                    return bean
                } catch (e: Exception) {
                    logE(TAG, "获取贷款仓位数据失败: ${e.message}")
                    // Null isn't cached, so the next read retries the fetch.
                    return null
                }
            }
        }
    }
}
