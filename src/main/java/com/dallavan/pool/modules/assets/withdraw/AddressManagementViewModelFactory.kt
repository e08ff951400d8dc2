/*
 * Builds AddressManagementViewModel with its coin and initial address list, because a
 * ViewModelProvider needs a factory to pass constructor arguments.
 */
package com.dallavan.pool.modules.assets.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dallavan.pool.model.withdraw.AddressBookItem

class AddressManagementViewModelFactory(private val coin: String, private val addressBookList: List<AddressBookItem>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so this factory always returns this one ViewModel type.
        return AddressManagementViewModel(coin, addressBookList) as T
    }
}
