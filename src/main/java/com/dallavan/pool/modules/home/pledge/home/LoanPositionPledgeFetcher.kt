/*
 * Fetches the pledged asset list through the view model's repository and wraps it in a Result,
 * turning every Throwable into a failure.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

/**
 * 借贷仓位质押币种获取
 */
private open class LoanPositionPledgeFetcher(private val viewModel: PledgeViewModel) {
    open suspend fun fetch(): Result<List<LoanPositionPledgeBean>> {
        return try {
            Result.success(viewModel.repository.fetchPledgeAssets())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
