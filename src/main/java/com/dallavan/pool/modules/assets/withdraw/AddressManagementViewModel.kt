/*
 * Holds one coin's withdraw address book as a StateFlow, seeded from the list given at
 * construction. Adding an entry changes only the local list and makes no network call. Deleting
 * calls the API first and removes the entry only after success. Both paths post an
 * AddressBookUpdateEvent on the default EventBus so other subscribers can react. The inherited
 * _operateLoadingStatusFlow is true while a delete is pending.
 */
package com.dallavan.pool.modules.assets.withdraw

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.wallet.event.AddressBookUpdateEvent
import com.dallavan.pool.model.withdraw.AddressBookItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AddressManagementViewModel(private val coin: String, addressBookList: List<AddressBookItem>) : BaseViewModel() {

    companion object {
        private const val TAG = "AddressManagementViewModel"
    }


    private val _addressBookListFlow = MutableStateFlow<List<AddressBookItem>>(emptyList())
    val addressBookListFlow: StateFlow<List<AddressBookItem>> = _addressBookListFlow.asStateFlow()

    /**
     * The flow starts empty and then takes the constructor list, so collectors never see a null
     * list.
     */
    init {
        _addressBookListFlow.value = addressBookList
    }


    fun addAddressToBookList(address: String, remark: String) {
        val addressBookItem = AddressBookItem(address, remark)
        // A new list is built rather than changed in place, so the flow gets a value that is not
        // equal to the old one and emits it. No duplicate check is made: adding an address that is
        // already present appends a second item.
        val newAddressBookList = _addressBookListFlow.value.toMutableList()
        newAddressBookList.add(addressBookItem)
        _addressBookListFlow.value = newAddressBookList
        EventBus.getDefault().post(AddressBookUpdateEvent())
    }


    fun deleteWithdrawAddressBook(withdrawAddress: String, deleteSuccess: String) {
        // Set before launching, so the loading state shows at once, even before the request
        // starts.
        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            try {
                val deleteWithdrawAddressBookResult = IPoolApi.API.deleteWithdrawAddressBook(coin, withdrawAddress).getOrThrow()
                logD(TAG, "删除提现地址薄成功: $deleteWithdrawAddressBookResult")
                // Removes every item with that address; for example, [A, B, A] with A deleted
                // becomes [B].
                _addressBookListFlow.value = _addressBookListFlow.value.filter { it.address != withdrawAddress }
                EventBus.getDefault().post(AddressBookUpdateEvent())
                _operateLoadingStatusFlow.value = false
                toast(deleteSuccess)
            } catch (bizException: BizException) {
                logE(TAG, "删除提现地址薄失败: ${bizException.message}")
                toast(bizException.message)
                // Cleared on failure as well, so the loading state cannot stay stuck after a
                // BizException.
                _operateLoadingStatusFlow.value = false
            }
        }
    }
}
