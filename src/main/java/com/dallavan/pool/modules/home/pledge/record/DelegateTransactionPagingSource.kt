/*
 * Supplies pages of delegate transaction items to the pledge record list by asking the pool API
 * for each page, filtered by the view model's two filters.
 */
package com.dallavan.pool.modules.home.pledge.record

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.ApiResponsePagingSource
import com.dallavan.pool.base.Page
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean

class DelegateTransactionPagingSource(
    private val viewModel: PledgeRecordViewModel,
    fallback: ((Throwable) -> Unit)?) :
    ApiResponsePagingSource<LoanPositionEntrustBean.LoanPositionEntrustItem>(fallback) {
    override suspend fun fetchPage(
        page: Int,
        loadSize: Int
    ): ApiResponse<Page<LoanPositionEntrustBean.LoanPositionEntrustItem>> {
        // Both filters are read on every fetch, so each page uses the values the view model holds
        // when that page loads.
        return IPoolApi.API.getLoanDelegateTransactions(viewModel.coinFilter.value, viewModel.secondFilter.value, page, loadSize)
    }
}
