/*
 * Loads numbered pages for the Paging library through the subclass's fetchPage wrapped in apiCall,
 * and turns each result into previous and next keys. Success or a BizException is reported to
 * onComplete on the main thread.
 */
package com.dallavan.pool.core.network

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dallavan.pool.core.common.log.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 公共分页数据加载类。
 */
abstract class NetPagingSource<T : Any>(
	private val onComplete: ((Throwable?) -> Unit) = {},
) : PagingSource<Int, T>() {

	abstract suspend fun fetchPage(page: Int, loadSize: Int): NetResponse<Page<T>>

	override fun getRefreshKey(state: PagingState<Int, T>): Int? {
		// The refresh key is the anchor page's own number, taken as its prevKey plus one or else
		// its nextKey minus one.
		return state.anchorPosition?.let { anchorPosition ->
			state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
				?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
		}
	}

	override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
		// A null key on the first load means page 1. With 3 total pages, page 3 gets a nextKey of
		// null and page 1 a prevKey of null.
		val position = params.key ?: 1
		return try {
			val result = apiCall { fetchPage(position, params.loadSize) }
			withContext(Dispatchers.Main) { onComplete(null) }
			logD("NetPagingSource", "Page: $position, TotalPage: ${result.totalPage}")
			LoadResult.Page(
				data = result.data,
				prevKey = if (position == 1) null else position - 1,
				nextKey = if (position >= result.totalPage) null else position + 1,
			)
		} catch (exception: BizException) {
			withContext(Dispatchers.Main) { onComplete(exception) }
			LoadResult.Error(exception)
		}
	}
}
