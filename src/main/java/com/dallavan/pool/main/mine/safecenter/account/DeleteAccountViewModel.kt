/*
 * Loads the account-deletion asset information. getDeleteAccountInfo posts a page-loading status,
 * then fetches the info in viewModelScope. It then posts either a success status plus the data to
 * deleteAccountInfo, or an error status after toasting the BizException message. Screens observe
 * netStatus and deleteAccountInfo together.
 */
package com.dallavan.pool.main.mine.safecenter.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.account.DeleteAccountInfo
import kotlinx.coroutines.launch

class DeleteAccountViewModel : BaseViewModel() {

    var deleteAccountInfo = MutableLiveData<DeleteAccountInfo>()

    fun getDeleteAccountInfo() {
        netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
        viewModelScope.launch {
            val deleteAccountInfoResponse =
                IPoolApi.API.fetchDeleteAccountInfo()
            logI("DeleteAccountViewModel", "获取注销账户资产信息请求成功：$deleteAccountInfoResponse")

            try {
                // getOrThrow yields the payload or throws; only BizException is caught here,
                // turning into a toast and the error status.
                val data = deleteAccountInfoResponse.getOrThrow()
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                deleteAccountInfo.postValue(data)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

}
