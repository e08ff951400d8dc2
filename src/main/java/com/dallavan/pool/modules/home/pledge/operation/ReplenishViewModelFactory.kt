/*
 * Builds the pledge asset view model with its starting coin, its add-or-reduce mode and its
 * preview flag.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReplenishViewModelFactory(
    private var initCoin: String,
    private val isAdd: Boolean,
    private val isPreview: Boolean
) :
    ViewModelProvider.Factory {

    /**
     * modelClass is not consulted, and every call returns a new PledgeAssetViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val vm = PledgeAssetViewModel(initCoin, isAdd, isPreview)
        return vm as T
    }
}
