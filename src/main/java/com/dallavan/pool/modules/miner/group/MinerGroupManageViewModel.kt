/*
 * Runs four group operations for a coin (fetch, add, rename, delete) through WorkerRepository,
 * each in its own coroutine. Each operation emits its outcome as a Result on its own
 * channel-backed flow. The UI calls an operation and collects the matching flow. Results are
 * one-shot events that are not replayed. Requests run independently, so concurrent calls may emit
 * in any order.
 */
package com.dallavan.pool.modules.miner.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.miner.WorkerRepository
import com.dallavan.pool.modules.miner.model.MinerManagerGroupBean
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class MinerGroupManageViewModel @Inject constructor(
    private val repository: WorkerRepository,
) : ViewModel() {

    /**
     * The BUFFERED channel keeps results that arrive while no collector is active; receiveAsFlow
     * hands each element to only one collector, so two collectors split the results rather than
     * both seeing every one.
     */
    private val _groupsResult = Channel<Result<List<MinerManagerGroupBean>>>(Channel.BUFFERED)
    val groupsResult: Flow<Result<List<MinerManagerGroupBean>>> = _groupsResult.receiveAsFlow()

    private val _addResult = Channel<Result<NetResponse<MinerManagerGroupBean>>>(Channel.BUFFERED)
    val addResult: Flow<Result<NetResponse<MinerManagerGroupBean>>> = _addResult.receiveAsFlow()

    private val _updateResult = Channel<Result<NetResponse<MinerManagerGroupBean>>>(Channel.BUFFERED)
    val updateResult: Flow<Result<NetResponse<MinerManagerGroupBean>>> = _updateResult.receiveAsFlow()

    private val _deleteResult = Channel<Result<NetResponse<JsonElement>>>(Channel.BUFFERED)
    val deleteResult: Flow<Result<NetResponse<JsonElement>>> = _deleteResult.receiveAsFlow()

    // Runs the request and sends its outcome; only BizException is turned into a failure result.
    private fun <T> sendResult(
        channel: Channel<Result<T>>,
        request: suspend () -> T
    ) {
        // The coroutine is cancelled along with the ViewModel, so a request still running then
        // sends nothing.
        viewModelScope.launch {
            val resp = try {
                Result.success(request.invoke())
            } catch (t: BizException) {
                Result.failure(t)
            }
            // send suspends only when the buffer is full, holding this coroutine until a collector
            // drains it.
            channel.send(resp)
        }
    }

    fun fetchGroups(coin: String) {
        sendResult(_groupsResult) {

            repository.fetchGroups(coin)
        }
    }

    fun addGroup(coin: String, groupName: String) {
        sendResult(_addResult) {

            repository.addGroup(coin, groupName)
        }
    }

    fun updateGroupName(coin: String, groupId: String, groupName: String) {
        sendResult(_updateResult) {

            repository.updateGroupName(coin, groupId, groupName)
        }
    }

    fun deleteGroup(coin: String, groupId: String) {
        sendResult(_deleteResult) {

            repository.deleteGroup(coin, groupId)
        }
    }
}
