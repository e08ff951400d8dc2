/*
 * Fetches balance details for the given coin; a thrown exception comes back as a Result failure
 * instead of propagating.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository

/**
 * 余额数据
 */
suspend fun balanceDetailDeferred(coin:String): Result<BalanceDetailBean> {
    return runCatching {
        WithdrawRepository.get().fetchBalanceDetail(coin)
    }
}
