/*
 * Suspends on the shared API client's loan-position call and returns its ApiResponse untouched,
 * leaving unwrapping to the caller.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean

private suspend fun fetchLoanPosition(): ApiResponse<LoanPositionBean> {
    return IPoolApi.API.getLoanPosition()
}
