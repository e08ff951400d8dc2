/*
 * Runs delete and move requests for workers and reports each outcome as a Result<Unit> event
 * through a buffered channel. Both public methods go through operate. It launches a coroutine in
 * the ViewModel's scope, runs the repository call and sends success, or a failure carrying the
 * BizException. Results arrive in the order the requests finish.
 */
package com.dallavan.pool.modules.miner.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.miner.WorkerRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * 矿工管理页（删除 / 移动矿机）状态。
 *
 * 只负责发起变更请求，并把结果通过 {@link #getOperateResult} 发出。
 */
class EditWorkersViewModel @Inject constructor(private val repository: WorkerRepository) :
  ViewModel() {

  /**
   * Each outcome is received once, by a single collector. The buffer lets send return while the
   * screen is not collecting.
   */
  private val _operateResult = Channel<Result<Unit>>(Channel.BUFFERED)
  val operateResult: Flow<Result<Unit>> = _operateResult.receiveAsFlow()

  /**
   * Only BizException becomes a failure. Any other exception ends the coroutine without sending a
   * Result. Calls are not cancelled or merged, so each call yields at most one event.
   */
  private fun operate(block: suspend () -> Unit) {
    viewModelScope.launch {
      val result =
        try {
          block()
          Result.success(Unit)
        } catch (e: BizException) {
          Result.failure(e)
        }
      _operateResult.send(result)
    }
  }

  /** 删除矿机。 */
  fun deleteWorkers(workerIds: String) {
    // workerIds is passed to the repository as a single string, unchanged.
    operate { repository.deleteWorkers(workerIds) }
  }

  /** 把矿机移动到 {@code groupId} 分组。 */
  fun moveWorkers(coin: String, groupId: String, workerIds: String) {
    // coin and groupId are passed unchanged. Which group is the target is decided entirely by the
    // repository call.
    operate { repository.moveWorkers(coin, groupId, workerIds) }
  }
}
