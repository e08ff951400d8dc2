/*
 * A function object that returns LoanRepository.get() each time it is invoked.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.LoanRepository

/**
 * LoanRepository 提供者
 */
private class PledgeViewModelRepositoryProvider : () -> LoanRepository {
    override fun invoke(): LoanRepository = LoanRepository.get()
}
