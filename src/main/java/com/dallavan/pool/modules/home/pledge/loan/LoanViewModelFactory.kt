/*
 * Builds a `LoanViewModel` from the starting coin and preview flag, whatever class is requested,
 * through an unchecked cast.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoanViewModelFactory(
    private val initCoin: String,
    private val isPreview: Boolean,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoanViewModel(initCoin, isPreview) as T
    }
}
