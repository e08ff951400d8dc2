/*
 * Queries and sets a recovery notice switch per key and coin through the repository, and delivers
 * each outcome as a Result on a buffered channel read as a flow. Each call launches its own
 * coroutine in viewModelScope, so overlapping calls may finish out of order.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.network.BizException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * 恢复提醒开关的查询与设置 ViewModel
 */
class RecoveryNoticeViewModel @Inject constructor(
    private val repository: RecoveryNoticeRepository
) : BaseViewModel() {

    /**
     * receiveAsFlow hands each Result to only one collector, and the buffer holds results sent
     * while nobody collects.
     */
    private val _queryResult = Channel<Result<Boolean>>(Channel.BUFFERED)
    val queryResult: Flow<Result<Boolean>> = _queryResult.receiveAsFlow()

    private val _setResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val setResult: Flow<Result<Unit>> = _setResult.receiveAsFlow()

    fun queryNotice(key: String, coin: String) {
        sendResult(_queryResult) { repository.isNoticeOn(key, coin) }
    }

    fun setNotice(key: String, coin: String, on: Boolean) {
        sendResult(_setResult) {
            repository.setNotice(key, coin, on)
            // Returning Unit makes the block's type T match Result<Unit>.
            Unit
        }
    }

    /**
     * 统一的 Channel.send 封装
     * try-catch 放在 send 外面，确保 BizException 不会跳过 channel.send
     */
    private fun <T> sendResult(channel: Channel<Result<T>>, block: suspend () -> T) {
        viewModelScope.launch {
            val result = try {
                Result.success(block())
            } catch (e: BizException) {
                Result.failure(e)
            }
            channel.send(result)  // ← 始终在 try 外面
        }
    }
}
