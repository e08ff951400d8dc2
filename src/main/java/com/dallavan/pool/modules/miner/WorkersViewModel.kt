/*
 * Fetches one page of workers through WorkerRepository and hands each outcome to the UI as a
 * Result on a Flow. Each call cancels the previous fetch, so a superseded request does not keep
 * running and sending results.
 */
package com.dallavan.pool.modules.miner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class WorkersViewModel  @Inject constructor(
    private val repository: WorkerRepository
) : ViewModel() {

    private val _workersResult =
        Channel<Result<NetResponse<MinerManagerWorkerListBean>>>(Channel.BUFFERED)

    /**
     * receiveAsFlow gives each result to one collector once; results sent while no collector is
     * active wait in the buffer.
     */
    val workersResult: Flow<Result<NetResponse<MinerManagerWorkerListBean>>> =
        _workersResult.receiveAsFlow()
    private var workersJob: Job? = null

    fun fetchWorkers(
        coin: String,
        groupId: String,
        workerName: String,
        page: Int,
        sortBy: String,
        sortOrder: String,
        status: String?
    ) {
        // Page size is fixed at 50 and sent as the limit.
        val pageSize = 50
        workersJob?.cancel()
        workersJob = viewModelScope.launch {
            val result = try {
                Result.success(
                    repository.fetchWorkers(
                        coin,
                        groupId,
                        workerName,
                        page,
                        pageSize,
                        sortBy,
                        sortOrder,
                        status
                    )
                )
            } catch (e: BizException) {
                // Only BizException becomes a failure; any other exception, including
                // cancellation, ends the coroutine without sending.
                Result.failure(e)
            }
            _workersResult.send(result)
        }
    }
}
