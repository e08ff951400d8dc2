/*
 * Loads the loan position through the view model's repository and returns a Result; fetch is open
 * so subclasses may replace it.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean

/**
 * 获取借贷仓位
 */
private open class LoanPositionFetcher(private val viewModel: PledgeViewModel) {
    open suspend fun fetch(): kotlin.Result<LoanPositionBean> {
        return try {
            Result.success(viewModel.repository.fetchPosition())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
