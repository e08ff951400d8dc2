/*
 * Suspends while LoanPriceUtil fetches the loan price; nothing is returned here.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil

private suspend fun loadLoanPrice() {
    LoanPriceUtil.fetchLoanPrice()
}
