/*
 * Loads the miner page's column preferences and per-coin group lists through the repository, and
 * saves column preferences. fetchColumns suspends and returns the list directly, or null on
 * BizException. Group and save results are sent as Result values into buffered channels and
 * exposed with receiveAsFlow, so each result reaches a single collector. Only BizException becomes
 * a failure; any other exception is not caught here.
 */
package com.dallavan.pool.modules.miner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * 矿机页 ViewModel：分组列表与列偏好的加载 / 保存。
 *
 * 分组查询与列偏好保存的结果以 `Result` 经 Channel 通知；
 * 仅捕获 `BizException` 并转为 `Result.failure`。
 */
class MinersViewModel @Inject constructor(
    private val repository: WorkerRepository,
) : ViewModel() {

    // 当前进行中的分组查询，新查询发起前取消
    private var groupsJob: kotlinx.coroutines.Job? = null

    /**
     * Buffered, so results sent while nothing collects wait in the queue until a collector
     * arrives.
     */
    private val _groupsResult = Channel<Result<List<com.dallavan.pool.modules.miner.model.MinerManagerGroupBean>>>(Channel.BUFFERED)
    val groupsResult: Flow<Result<List<com.dallavan.pool.modules.miner.model.MinerManagerGroupBean>>> = _groupsResult.receiveAsFlow()

    private val _saveColumnsResult = Channel<Result<List<com.dallavan.pool.modules.miner.model.ColumnConfigBean>>>(Channel.BUFFERED)
    val saveColumnsResult: Flow<Result<List<com.dallavan.pool.modules.miner.model.ColumnConfigBean>>> = _saveColumnsResult.receiveAsFlow()

    suspend fun fetchColumns(): List<com.dallavan.pool.modules.miner.model.ColumnConfigBean>? =
        try {
            repository.fetchColumns()
        } catch (e: BizException) {
            logE(TAG, "列偏好加载失败：${e.message}")
            null
        }

    /**
     * 按币种查询分组列表，结果发送到 [groupsResult]。
     */
    fun fetchGroups(coin: String) {
        // Cancelling first keeps a stale response out of the channel. For example,
        // fetchGroups("A") then fetchGroups("B") delivers only B's result, unless A's send had
        // already finished.
        groupsJob?.cancel()
        groupsJob =
            viewModelScope.launch {
                _groupsResult.send(
                    try {
                        Result.success(repository.fetchGroups(coin))
                    } catch (e: BizException) {
                        Result.failure(e)
                    },
                )
            }
    }

    /**
     * Unlike fetchGroups, earlier saves are not cancelled, so overlapping calls each send a result
     * as they complete.
     */
    fun saveColumns(columns: List<com.dallavan.pool.modules.miner.model.ColumnConfigBean>) {
        viewModelScope.launch {
            _saveColumnsResult.send(
                try {
                    repository.saveColumns(columns)
                    // On success it returns the caller's own list, not a server response.
                    Result.success(columns)
                } catch (e: BizException) {
                    Result.failure(e)
                },
            )
        }
    }

    private companion object {
        const val TAG = "MinersViewModel"
    }
}
