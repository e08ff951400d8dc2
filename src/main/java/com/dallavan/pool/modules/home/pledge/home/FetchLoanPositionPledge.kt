/*
 * Suspends on the shared API client's position-pledge call; the ApiResponse wraps a list of pledge
 * beans and is returned unchanged.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

private suspend fun fetchLoanPositionPledge(): ApiResponse<List<LoanPositionPledgeBean>> {
    return IPoolApi.API.getLoanPositionPledge()
}
