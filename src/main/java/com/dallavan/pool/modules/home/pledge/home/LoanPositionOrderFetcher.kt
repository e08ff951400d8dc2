/*
 * Loads the position's order list through the view model's repository; any error, checked or
 * unchecked, becomes Result.failure rather than propagating.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean

/**
 * 借贷仓位订单获取
 */
private open class LoanPositionOrderFetcher(private val viewModel: PledgeViewModel) {
    open suspend fun fetch(): Result<List<LoanPositionOrderBean>> {
        return try {
            Result.success(viewModel.repository.fetchOrders())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
