/*
 * Loads the hashrate chart for one worker over a chosen interval and hands each outcome to the UI
 * as a one-shot Result event. fetchChart starts a coroutine in the ViewModel's scope and calls the
 * repository. It wraps the data or a BizException in a Result and sends it into a buffered
 * channel, which chartResult exposes as a Flow. The chartJob field ties successive calls together,
 * so a new request cancels the previous one.
 */
package com.dallavan.pool.modules.miner.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.bean.UserPoolHashRateChartBean
import com.dallavan.pool.modules.pool.pool.PoolHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** 矿机（Worker）详情页状态。 */
@HiltViewModel
class MinerDetailViewModel @Inject constructor(private val repository: PoolHomeRepository) :
  ViewModel() {

  /**
   * Each Result sent here is received once, by a single collector. The buffer lets send return
   * without waiting while the screen is not collecting.
   */
  private val _chartResult =
    Channel<Result<UserPoolHashRateChartBean>>(Channel.BUFFERED)
  val chartResult: Flow<Result<UserPoolHashRateChartBean>> = _chartResult.receiveAsFlow()

  private var chartJob: Job? = null

  /** 取某个 worker 在指定时段的算力曲线，并取消上一次未完成的请求。 */
  fun fetchChart(coin: String, workerId: String, interval: String) {
    // If the earlier job is cancelled before it sends, its result is dropped, so an older interval
    // cannot overwrite a newer one.
    chartJob?.cancel()
    chartJob = viewModelScope.launch {
      val result =
        try {
          Result.success(repository.fetchWorkerHashrateChart(coin, workerId, interval))
        } catch (e: BizException) {
          Result.failure(e)
        }
      _chartResult.send(result)
    }
  }
}
