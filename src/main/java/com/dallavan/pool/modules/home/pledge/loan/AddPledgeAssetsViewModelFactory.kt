/*
 * Builds an AddPledgeAssetsViewModel from the given loan coin and preview flag.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class AddPledgeAssetsViewModelFactory(private val loanCoin: String, private val isPreview: Boolean = false) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The modelClass argument is ignored, so asking this factory for any other type fails only
        // where the result is used.
        return AddPledgeAssetsViewModel(loanCoin, isPreview) as T
    }
}
