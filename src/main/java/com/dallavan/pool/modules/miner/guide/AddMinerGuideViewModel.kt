/*
 * Loads pool home data for a coin and area through the repository and hands each outcome to the
 * screen as a Result. Results travel through a buffered channel exposed as a flow. A new fetch
 * cancels the one still running, so at most one request from this view model is active at a time.
 */
package com.dallavan.pool.modules.miner.guide

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.bean.UserPoolHomeBean
import com.dallavan.pool.modules.pool.pool.PoolHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddMinerGuideViewModel @Inject constructor(
    private val repository: PoolHomeRepository,
) : ViewModel() {

    /**
     * With receiveAsFlow each result goes to one collector only and is not replayed later;
     * BUFFERED lets send finish without a waiting collector until the buffer fills.
     */
    private val _poolHomeResult = Channel<Result<UserPoolHomeBean>>(Channel.BUFFERED)
    val poolHomeResult: Flow<Result<UserPoolHomeBean>> = _poolHomeResult.receiveAsFlow()

    private var poolHomeJob: Job? = null

    fun fetchPoolHome(coin: String, area: String?) {
        // Cancelling the previous coin's request keeps its late result from being shown for the
        // new coin.
        poolHomeJob?.cancel()
        poolHomeJob = viewModelScope.launch {
            // A BizException from the repository is wrapped as a failure and sent the same way as
            // a success.
            val result = try {
                Result.success(repository.fetchPoolHome(coin, area))
            } catch (e: BizException) {
                Result.failure(e)
            }
            _poolHomeResult.send(result)
        }
    }
}
