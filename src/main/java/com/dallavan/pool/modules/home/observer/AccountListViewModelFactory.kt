/*
 * Builds an AccountListViewModel for a given id, which a no-argument factory could not supply.
 */
package com.dallavan.pool.modules.home.observer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountListViewModelFactory(val id: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountListViewModel(id) as T
    }
}
