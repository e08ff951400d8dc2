/*
 * Suspending call that fetches the loan configuration from the pool API and returns its response
 * as is.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

suspend fun loadLoanConfig(): ApiResponse<LoanConfig> {
    return IPoolApi.getAPI().getLoanConfig()
}
