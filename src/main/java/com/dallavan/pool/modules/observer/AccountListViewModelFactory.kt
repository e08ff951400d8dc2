/*
 * Gives ViewModelProvider an AccountListViewModel for the given id with its default repository,
 * whatever modelClass asks for.
 */
package com.dallavan.pool.modules.observer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountListViewModelFactory(
    val id: String
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountListViewModel(id) as T
    }
}
