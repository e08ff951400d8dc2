/*
 * Loads one page of block records for a coin in a coroutine tied to the view model's scope, and
 * publishes the result through a shared flow. It reports load state through the inherited
 * netStatus. A successful response emits the bean and posts LOADED. A BizException from getOrThrow
 * emits null, posts SHOW_ERROR and shows the exception message as a toast.
 */
package com.dallavan.pool.main.home.pooldetail

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.bean.BlockRecordBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class BlockRecordViewModel : BaseViewModel() {

    val TAG = "BlockRecordViewModel"

    /**
     * This flow has no replay buffer, so only collectors that are already subscribed receive each
     * emission; later subscribers get none of the earlier values.
     */
    private val _blockRecordBeanFlow = MutableSharedFlow<BlockRecordBean?>()

    val blockRecordBeanFlow: SharedFlow<BlockRecordBean?> = _blockRecordBeanFlow

    fun fetchBlockRecord(coin: String, page: Int, limit: Int): Unit {
        viewModelScope.launch {
            val res = IPoolApi.API.fetchBlockRecord(coin, page, limit)
            try {
                res.getOrThrow().also {
                    logD(TAG, "区块记录：page = $page, limit = $limit, data = $it ")
                    _blockRecordBeanFlow.emit(it)
                    netStatus.postValue(NetDisplayType.LOADED.type)
                }
            } catch (e: BizException) {
                e.printStackTrace()
                _blockRecordBeanFlow.emit(null)
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
                toast(e.message, 1)
            }
        }
    }
}
