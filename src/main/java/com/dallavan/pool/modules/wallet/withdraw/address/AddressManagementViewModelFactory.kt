/*
 * Builds AddressManagementViewModel from the coin and initial address book held by the factory. It
 * ignores modelClass and casts the result.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dallavan.pool.model.withdraw.AddressBookItem

class AddressManagementViewModelFactory(
    private val coin: String,
    private val addressBookList: List<AddressBookItem>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked because any requested class receives this same view model.
        @Suppress("UNCHECKED_CAST")
        return AddressManagementViewModel(coin, addressBookList) as T
    }
}
