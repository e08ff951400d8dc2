/*
 * Fetches the pledges in the loan position as a list, returning the pool API response to the
 * caller unchanged.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

suspend fun loadLoanPositionPledge(): ApiResponse<List<LoanPositionPledgeBean>> {
    return IPoolApi.getAPI().getLoanPositionPledge()
}
