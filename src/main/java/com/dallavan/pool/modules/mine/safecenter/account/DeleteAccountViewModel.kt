/*
 * Drives the account-deletion screen: it checks whether the account can be deleted, submits the
 * deletion and loads the account's asset info. Check and delete results are sent through buffered
 * channels exposed as flows, so each result reaches one collector once, while asset info goes to
 * LiveData. The check and the asset-info load post loading states to netStatus.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBean
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBody
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountInfo
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class DeleteAccountViewModel @Inject constructor(private val repository: DeleteAccountRepository) :
    BaseViewModel() {
    var deleteAccountInfo = MutableLiveData<DeleteAccountInfo>()
    /**
     * The buffer lets a result wait until the UI collects it, instead of the launched coroutine
     * suspending on send.
     */
    private val _checkResult = Channel<Result<NetResponse<DeleteAccountBean>>>(Channel.BUFFERED)
    val checkResult = _checkResult.receiveAsFlow()
    private val _deleteResult = Channel<Result<NetResponse<JsonElement>>>(Channel.BUFFERED)
    val deleteResult = _deleteResult.receiveAsFlow()


    // Only BizException is wrapped as a failure; other errors propagate.
    private fun <T> Channel<Result<T>>.sendResult(request: suspend () -> T) {
        viewModelScope.launch {
            val res = try {
                Result.success(request())
            } catch (e: BizException) {
                Result.failure(e)
            }
            send(res)
        }
    }

    /**
     * A null account is passed straight to the repository.
     */
    fun checkDeleteAccount(account: String? = null) {
        netStatus.postValue(NetDisplayType.LOADING.type)
        _checkResult.sendResult {
            try {
                repository.checkDeleteAccount(account)
            } finally {
                netStatus.postValue(NetDisplayType.LOADED.type)
            }
        }
    }

    /**
     * No netStatus change here, so no loading state is shown for the delete request.
     */
    fun deleteAccount(body: DeleteAccountBody) {
        _deleteResult.sendResult {
            repository.deleteAccount(body)
        }
    }

    fun getDeleteAccountInfo(account: String? = null) {
        netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
        viewModelScope.launch {
            try {
                val res = repository.fetchDeleteAccountInfo(account)
                logI("DeleteAccountViewModel", "获取注销账户资产信息请求成功：$res")
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                deleteAccountInfo.postValue(res)
            } catch (e: BizException) {
                toast(e.message)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

}
