/*
 * Asks the view model's repository for the loan config and returns it as a Result instead of
 * throwing.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanConfig

/**
 * 借贷配置获取
 */
private class LoanConfigFetcher(private val viewModel: PledgeViewModel) {
    suspend fun fetch(): Result<LoanConfig> {
        return try {
            Result.success(viewModel.repository.fetchConfig())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
