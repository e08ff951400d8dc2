/*
 * Returns a RepaymentViewModel built from loanCoin and isPreview for whatever class is requested,
 * cast to T.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RepaymentViewModelFactory(
    private val loanCoin: String,
    private val isPreview: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RepaymentViewModel(loanCoin, isPreview) as T
    }
}
