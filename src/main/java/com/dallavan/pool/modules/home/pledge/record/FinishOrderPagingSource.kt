package com.dallavan.pool.modules.home.pledge.record

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.ApiResponsePagingSource
import com.dallavan.pool.base.Page
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.modules.home.pledge.bean.FinishOrderBean

/**
 * Uses the view model's current coin and status filters for each page; the log line records the
 * page number and size.
 */
class FinishOrderPagingSource(
    private val viewModel: PledgeRecordViewModel,
    fallback: ((Throwable) -> Unit)? = null
) : ApiResponsePagingSource<FinishOrderBean.OrderItem>(fallback) {
    override suspend fun fetchPage(
        page: Int,
        loadSize: Int
    ): ApiResponse<Page<FinishOrderBean.OrderItem>> {
        logD("DebtSettledScreen", "page = $page, loadSize = $loadSize")
        return IPoolApi.API.getLoanPositionFinishOrder(viewModel.coinFilter.value, viewModel.secondFilter.value, page, loadSize)
    }

}
