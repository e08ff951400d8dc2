/*
 * Adapts a paged API call to Jetpack Paging. Subclasses supply fetchPage, load turns its reply
 * into a page or an error, and getRefreshKey picks which page to reload. Page keys are page
 * numbers starting at 1.
 */
package com.dallavan.pool.base

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.core.common.log.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Paging source over an [ApiResponse] page request, the ApiResponse counterpart of
 * core.network.NetPagingSource. Pages are 1-based. A business or network error becomes
 * LoadResult.Error and is handed to [fallback] on the main thread.
 */
abstract class ApiResponsePagingSource<T : Any>(
    private val fallback: ((Throwable) -> Unit)? = null,
) : PagingSource<Int, T>() {

    abstract suspend fun fetchPage(page: Int, loadSize: Int): ApiResponse<Page<T>>

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        // Finds the page that holds the anchor: its prevKey 3 gives page 4, and a first page
        // (prevKey null, nextKey 2) gives 1. Returns null with no anchor.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // A null key, as on the first load, starts at page 1.
        val position = params.key ?: 1
        val error: Throwable = when (val response = fetchPage(position, params.loadSize)) {
            is ApiResponse.Success -> {
                val result = response.data
                logD("ApiResponsePagingSource", "Page: $position, hasNext: ${result.hasNext}")
                // Returning here means only the error branches reach the fallback. A null prevKey
                // on page 1 stops backward loading, and a null nextKey ends the list.
                return LoadResult.Page(
                    data = result.data,
                    prevKey = if (position == 1) null else position - 1,
                    nextKey = if (result.hasNext) position + 1 else null,
                )
            }
            is ApiResponse.BizError -> BizException(response.code, response.message)
            is ApiResponse.OtherError -> response.throwable
        }
        // The fallback is awaited before the error result is returned.
        fallback?.let { withContext(Dispatchers.Main) { it(error) } }
        return LoadResult.Error(error)
    }
}
