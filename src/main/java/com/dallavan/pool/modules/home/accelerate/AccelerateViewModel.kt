/*
 * Loads transaction-acceleration data and runs its actions. Each public method launches a
 * coroutine in viewModelScope that calls a repository. Record pages and the free-acceleration
 * status go out through SharedFlows and also update netStatus. Detail, pay info, payment, user
 * refresh and free-acceleration submission each pass through sendResult into their own buffered
 * Channel as a Result. The methods may be called in any order, and each call produces at most one
 * emission on its own stream.
 */
package com.dallavan.pool.modules.home.accelerate

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.accelerate.model.AccelerateDetail
import com.dallavan.pool.modules.home.accelerate.model.AccelerateFreeBean
import com.dallavan.pool.modules.home.accelerate.model.AccelerateRecordBean
import com.dallavan.pool.modules.home.accelerate.model.Pay4Accelerate
import com.dallavan.pool.modules.home.accelerate.model.Pay4AccelerateBody
import com.dallavan.pool.modules.home.accelerate.model.TxAccelerateFreeBean
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class AccelerateViewModel @Inject constructor(
    private val repository: AccelerateRepository,
    private val userInfoRepository: UserInfoRepository
): BaseViewModel() {
    val TAG = "AccelerateViewModel"
    /**
     * There is no replay and no extra buffer, so a page emitted while nothing collects is dropped;
     * while collectors exist, emit suspends until each one has taken it.
     */
    private val _accelerateRecordFlow = MutableSharedFlow<AccelerateRecordBean>()
    val accelerateRecordFlow: SharedFlow<AccelerateRecordBean> = _accelerateRecordFlow
    private val _accelerateFreeRecordFlow = MutableSharedFlow<AccelerateRecordBean>()
    val accelerateFreeRecordFlow: SharedFlow<AccelerateRecordBean> = _accelerateFreeRecordFlow
    private val _txAccelerateFreeBeanFlow = MutableSharedFlow<TxAccelerateFreeBean>()
    val txAccelerateFreeBeanFlow: SharedFlow<TxAccelerateFreeBean> = _txAccelerateFreeBeanFlow

    /**
     * Page and limit are passed through unchanged. On success the page is emitted before netStatus
     * becomes LOADED. On a BizException nothing is emitted, netStatus becomes FAIL and the message
     * is shown as a long toast.
     */
    fun fetchAccelerateRecords(page: Int, limit: Int) {
        viewModelScope.launch {
            try {
                val data = repository.fetchAccelerateRecords(page, limit)
                logD(TAG, "交易加速付费记录：page = $page, limit = $limit, data = $data ")
                _accelerateRecordFlow.emit(data)
                netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
                toast(e.message, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * receiveAsFlow hands each result to a single collector, and the buffer keeps results sent
     * while no collector is active until one starts collecting.
     */
    private val _detailResult = Channel<Result<AccelerateDetail>>(Channel.BUFFERED)
    val detailResult = _detailResult.receiveAsFlow()
    fun fetchDetail(id: String) = sendResult(_detailResult) { repository.fetchDetail(id) }

    /**
     * Works the same way as fetchAccelerateRecords, but for free records and their own SharedFlow.
     */
    fun fetchFreeAccelerateRecords(page: Int, limit: Int) {
        viewModelScope.launch {
            try {
                val data = repository.fetchFreeAccelerateRecords(page, limit)
                logD(TAG, "交易加速免费记录记录：page = $page, limit = $limit, data = $data ")
                _accelerateFreeRecordFlow.emit(data)
                netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
                toast(e.message, Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Wraps the request's return value in Result.success, or a BizException in Result.failure, and
     * sends it on the given channel. Any other exception is not caught here, so the channel
     * receives nothing for that call.
     */
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        viewModelScope.launch {
            channel.send(
                try {
                    Result.success(request())
                } catch (e: BizException) {
                    Result.failure(e)
                }
            )
        }
    }


    private val _payInfoResult = Channel<Result<NetResponse<Pay4Accelerate>>>(Channel.BUFFERED)
    val payInfoResult = _payInfoResult.receiveAsFlow()
    fun fetchPayInfo(txId: String) = sendResult(_payInfoResult) { repository.fetchPayInfo(txId) }

    /**
     * Unlike the record loaders, this method reports SUCCESS or SHOW_ERROR to netStatus, and it
     * shows the toast before printing the stack trace.
     */
    fun fetchTxAcceleratorFree() {
        viewModelScope.launch {
            try {
                val data = repository.fetchTxAcceleratorFree()
                logD(TAG, "交易加速：data = $data ")
                _txAccelerateFreeBeanFlow.emit(data)
                netStatus.postValue(BaseViewModel.NetDisplayType.SUCCESS.type)
            } catch (error: BizException) {
                toast(error.message, Toast.LENGTH_LONG)
                error.printStackTrace()
                netStatus.postValue(BaseViewModel.NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    private val _payResult = Channel<Result<NetResponse<JsonElement?>>>(Channel.BUFFERED)
    val payResult = _payResult.receiveAsFlow()
    fun pay(body: Pay4AccelerateBody) = sendResult(_payResult) { repository.pay(body) }

    private val _userInfoResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val userInfoResult = _userInfoResult.receiveAsFlow()
    /**
     * The fetched login data is saved through UserInfoManager before the Unit result is sent, so a
     * success result means the save has already run.
     */
    fun refreshUserInfo() = sendResult(_userInfoResult) {
        val loginData = userInfoRepository.fetchUserInfo()
        UserInfoManager.saveUserInfo(loginData)
    }

    private val _freeAccelerateResult =
        Channel<Result<NetResponse<AccelerateFreeBean>>>(Channel.BUFFERED)
    val freeAccelerateResult = _freeAccelerateResult.receiveAsFlow()
    /**
     * txId and verifyCode go to the repository unchanged. The whole NetResponse is passed on as
     * the success value, so the collector must check its contents.
     */
    fun submitFreeAccelerate(txId: String, verifyCode: String) = sendResult(_freeAccelerateResult) {
        return@sendResult repository.submitFreeAccelerate(txId, verifyCode)
    }

    private val _faPassedFlow = MutableStateFlow<Boolean>(false)
}
