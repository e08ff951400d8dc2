/*
 * Keeps one coin's address book in a StateFlow seeded from the list passed at construction, and
 * updates it locally after each change. Adding appends an entry without a network call. Deleting
 * first calls the repository and filters the list only after that call returns. Both paths call
 * notifyAddressBookChanged on the repository. Deletion also sets the inherited loading flow to
 * true and back to false, and toasts either the given success text or the error message.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AddressManagementViewModel(
    private val coin: String,
    private val addressBookList: List<AddressBookItem>
) : BaseViewModel() {
    private val TAG = "AddressManagementViewModel"

    private val _addressBookListFlow = MutableStateFlow<List<AddressBookItem>>(emptyList())
    val addressBookListFlow: StateFlow<List<AddressBookItem>> = _addressBookListFlow.asStateFlow()

    init {
        _addressBookListFlow.value = addressBookList
    }

    /**
     * 添加地址到地址簿列表中
     */
    fun addAddressToBookList(address: String, remark: String) {
        val item = AddressBookItem(address, remark)
        // A new list is assigned rather than mutating the current one, because StateFlow skips
        // values equal to the current one, so an in-place change would not be emitted.
        val cpList = _addressBookListFlow.value.toMutableList()
        // No duplicate check is made, so an address already present is appended again.
        cpList.add(item)
        _addressBookListFlow.value = cpList
        WithdrawRepository.get().notifyAddressBookChanged()
    }


    /**
     * 删除提现地址薄
     */
    fun deleteWithdrawAddressBook(withdrawAddress: String, deleteSuccess: String) {
        _operateLoadingStatusFlow.value = true
        viewModelScope.launch {
            try {
                WithdrawRepository.get().deleteAddressBook(coin, withdrawAddress)
                logD(TAG, "删除提现地址薄成功: $withdrawAddress")
                // This removes every entry with that address, including duplicates, and leaves the
                // order of the rest unchanged.
                _addressBookListFlow.value =
                    _addressBookListFlow.value.filter { it.address != withdrawAddress }
                //通知地址簿数据已更新
                WithdrawRepository.get().notifyAddressBookChanged()
                _operateLoadingStatusFlow.value = false
                toast(deleteSuccess)
            } catch (e: BizException) {
                logE(TAG, "删除提现地址薄失败: ${e.message}")
                toast(e.message)
                _operateLoadingStatusFlow.value = false
            }
        }
    }
}
