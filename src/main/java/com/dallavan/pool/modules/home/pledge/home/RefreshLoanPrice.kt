/*
 * Suspending call that refreshes loan prices by handing the work to LoanPriceUtil.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil

suspend fun refreshLoanPrice() {
    LoanPriceUtil.fetchLoanPrice()
}
