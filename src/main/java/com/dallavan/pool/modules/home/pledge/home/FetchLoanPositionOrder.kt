/*
 * Suspends on the shared API client's position-order call; the ApiResponse wraps a list of order
 * beans and is returned unchanged.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean

private suspend fun fetchLoanPositionOrder(): ApiResponse<List<LoanPositionOrderBean>> {
    return IPoolApi.API.getLoanPositionOrder()
}
