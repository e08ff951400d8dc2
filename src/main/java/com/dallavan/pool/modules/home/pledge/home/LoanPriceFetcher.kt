/*
 * Triggers LoanPriceUtil's price fetch; there is no catch, so its errors reach the caller.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil

/**
 * 获取借贷价格
 */
private class LoanPriceFetcher {
    suspend fun fetch() {
        LoanPriceUtil.fetchLoanPrice()
    }
}
