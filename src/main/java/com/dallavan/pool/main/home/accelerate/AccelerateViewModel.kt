/*
 * Fetches three kinds of transaction-acceleration data (paid records, free records and the
 * free-use count) from IPoolApi, each in its own viewModelScope coroutine, and publishes each
 * result on its own SharedFlow. Load state goes separately through the inherited netStatus. A
 * caller starts a fetch and collects the matching flow. These flows are created with no replay, so
 * a result emitted before a collector subscribes is dropped. A BizException or IOException posts
 * an error state and toasts the message.
 */
package com.dallavan.pool.main.home.accelerate

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.accelerate.AccelerateRecordBean
import com.dallavan.pool.model.accelerate.TxAccelerateFreeBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.io.IOException

class AccelerateViewModel:BaseViewModel() {

    /**
     * Tag passed to logD in every fetch below.
     */
    val TAG = "AccelerateViewModel"

    /**
     * 交易加速付费记录
     */
    private val _accelerateRecordFlow = MutableSharedFlow<AccelerateRecordBean>()
    /**
     * Read-only view of the private flow, so only this class can emit to it.
     */
    val accelerateRecordFlow:SharedFlow<AccelerateRecordBean> get() = _accelerateRecordFlow

    /**
     * 交易加速免费记录
     */
    private val _accelerateFreeRecordFlow = MutableSharedFlow<AccelerateRecordBean>()
    val accelerateFreeRecordFlow:SharedFlow<AccelerateRecordBean> get() = _accelerateFreeRecordFlow

    /**
     * 交易免费次数
     */
    private val _txAccelerateFreeBeanFlow = MutableSharedFlow<TxAccelerateFreeBean>()
    val txAccelerateFreeBeanFlow:SharedFlow<TxAccelerateFreeBean> get() = _txAccelerateFreeBeanFlow

    /**
     * 交易加速付费记录
     */
    fun fetchAccelerateRecords(page:Int,limit:Int){
        // Each call launches a separate coroutine, so repeated calls can overlap and emit in
        // whichever order their responses finish.
        viewModelScope.launch {
            try {
                val response = IPoolApi.API.fetchAccelerateRecords(page,limit)
                // A BizException or IOException thrown here is caught, which posts FAIL and shows a toast;
                // other errors are not handled in this block.
                val data = getOrThrow(response)
                logD(TAG,"交易加速付费记录：page = $page, limit = $limit, data = $data ")
                // With no buffer, emit suspends until every current subscriber takes the value, so
                // LOADED is posted only after collectors have received the data.
                _accelerateRecordFlow.emit(data)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
                toast(e.message, 1)
            } catch (e: IOException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
                toast(e.message, 1)
            }
        }
    }

    /**
     * 交易加速免费记录
     */
    fun fetchFreeAccelerateRecords(page:Int,limit:Int){
        viewModelScope.launch {
            try {
                val response = IPoolApi.API.fetchFreeAccelerateRecords(page,limit)
                val data = getOrThrow(response)
                logD(TAG,"交易加速免费记录记录：page = $page, limit = $limit, data = $data ")
                // Both record flows carry AccelerateRecordBean, so a collector can tell paid from
                // free records only by which flow it collects.
                _accelerateFreeRecordFlow.emit(data)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
                toast(e.message, 1)
            } catch (e: IOException) {
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.FAIL.type)
                toast(e.message, 1)
            }
        }
    }

    /**
     * 交易加速免费次数
     */
    fun fetchTxAcceleratorFree(){
        viewModelScope.launch {
            try {
                val response = IPoolApi.API.fetchTxAcceleratorFree()
                val data = getOrThrow(response)
                logD(TAG,"交易加速：data = $data ")
                _txAccelerateFreeBeanFlow.emit(data)
                // This fetch posts SUCCESS and SHOW_ERROR rather than LOADED and FAIL, so
                // netStatus observers must handle both pairs of states.
                netStatus.postValue(NetDisplayType.SUCCESS.type)
            } catch (e: BizException) {
                // The toast comes before the status update here, the reverse of the order in the
                // two record fetches.
                toast(e.message, 1)
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            } catch (e: IOException) {
                toast(e.message, 1)
                e.printStackTrace()
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }
}
