/*
 * Supplies PledgeViewModel instances to a ViewModelProvider.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PledgeViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and each call builds a fresh PledgeViewModel.
        return PledgeViewModel() as T
    }
}
