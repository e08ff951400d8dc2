/*
 * Suspends on the shared API client's loan-config call and returns the wrapped response unchanged.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

private suspend fun fetchLoanConfig(): ApiResponse<LoanConfig> {
    return IPoolApi.API.getLoanConfig()
}
