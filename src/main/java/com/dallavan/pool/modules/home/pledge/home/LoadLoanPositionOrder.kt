/*
 * Fetches the list of loan position orders from the pool API and hands the API response straight
 * back to the caller.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean

suspend fun loadLoanPositionOrder(): ApiResponse<List<LoanPositionOrderBean>> {
    return IPoolApi.getAPI().getLoanPositionOrder()
}
