/*
 * Loads one page of block records for a coin through the injected repository and publishes it on a
 * shared flow, with a matching status posted to the inherited netStatus. Success emits the result
 * and posts LOADED; a BizException emits null, posts SHOW_ERROR and toasts the message.
 */
package com.dallavan.pool.modules.home.pooldetail

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.pooldetail.model.BlockRecordBean
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class BlockRecordViewModel @Inject constructor(
    private val repository: PoolStateRepository
) : BaseViewModel() {

    val TAG = "BlockRecordViewModel"

    /**
     * Default MutableSharedFlow has no replay and no buffer, so an emission with no active
     * collector is dropped, and a collector subscribing later never sees it.
     */
    private val _blockRecordBeanFlow = MutableSharedFlow<BlockRecordBean?>()
    val blockRecordBeanFlow: SharedFlow<BlockRecordBean?> = _blockRecordBeanFlow

    /**
     * The cursor may be null and goes to the repository unchanged.
     */
    fun fetchBlockRecord(coin: String, cursor: Int?, limit: Int) {
        viewModelScope.launch {
            try {
                val result = repository.fetchBlockRecords(coin, cursor, limit)
                logD(TAG, "区块记录：cursor = $cursor, limit = $limit, data = $result ")
                _blockRecordBeanFlow.emit(result)
                netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                e.printStackTrace()
                // null tells collectors the request failed
                _blockRecordBeanFlow.emit(null)
                netStatus.postValue(BaseViewModel.NetDisplayType.SHOW_ERROR.type)
                e.message.toast(1)
            }
        }
    }

}
