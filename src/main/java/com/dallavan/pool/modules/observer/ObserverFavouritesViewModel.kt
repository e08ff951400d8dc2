/*
 * Loads observer favourites and delivers each outcome to the UI as a one-shot Result event. Both
 * loads run in viewModelScope and wrap the repository value as a success. A BizException becomes a
 * failure, while any other exception is not caught here. The result is sent on a buffered channel
 * that is exposed as a flow.
 */
package com.dallavan.pool.modules.observer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.observer.ObserverFavouritesBean
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ObserverFavouritesViewModel @Inject constructor(private val repository: ObserverRepository) : ViewModel() {
    private var favouritesJob: Job? = null
    /**
     * Because of receiveAsFlow, each result goes to one collector only and is not replayed. The
     * BUFFERED capacity lets send return without waiting while the buffer has room.
     */
    private val _favouritesResult = Channel<Result<PageData<ObserverFavouritesBean>>>(Channel.BUFFERED)
    val favouritesResult = _favouritesResult.receiveAsFlow()

    private val _externalFavouritesResult = Channel<Result<List<ObserverFavouritesBean>>>(Channel.BUFFERED)
    val externalFavouritesResult = _externalFavouritesResult.receiveAsFlow()

    /**
     * External loads are not cancelled, so overlapping calls may each deliver a result.
     */
    fun fetchExternalFavourites() {
        viewModelScope.launch {
            val result = try {
                val r = repository.fetchExternalFavourites()
                Result.success(r)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _externalFavouritesResult.send(result)
        }
    }

    fun fetchFavourites(page: Int, limit: Int) {
        // Cancelling the earlier paged request means a superseded page that has not yet sent its
        // result delivers nothing.
        favouritesJob?.cancel()
        favouritesJob = viewModelScope.launch {
            val result = try {
                val r = repository.fetchFavourites(page, limit)
                Result.success(r)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _favouritesResult.send(result)
        }
    }
}
