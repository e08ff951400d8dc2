/*
 * Supplies pages of pledge history items from the pool API, using the view model's filters as
 * query arguments.
 */
package com.dallavan.pool.modules.home.pledge.record

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.ApiResponsePagingSource
import com.dallavan.pool.base.Page
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem

class PledgeHistoryPagingSource(
    private val viewModel: PledgeRecordViewModel,
    fallback: ((Throwable) -> Unit)?) : ApiResponsePagingSource<PledgeHistoryItem>(fallback) {

    override suspend fun fetchPage(
        page: Int,
        loadSize: Int
    ): ApiResponse<Page<PledgeHistoryItem>> {
        // Page and loadSize pass through unchanged from the base class.
        return IPoolApi.API.getLoanPledgeHistory(viewModel.coinFilter.value, viewModel.secondFilter.value, page, loadSize)
    }

}
