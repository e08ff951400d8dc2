/*
 * Builds three lazily created paging streams for one loan order: borrow, repayment and interest
 * records, each backed by a repository paging source. Each Pager calls its factory lambda whenever
 * it needs a source. An empty order id yields a source that loads one empty page and ends. The
 * repository is taken from the provider only on first use, so an empty order id never touches it.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.paging.Pager
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem
import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem

class LoanDetailViewModel(
    val orderId: String,
    repositoryProvider: () -> LoanRepository = { LoanRepository.get() },
): BaseViewModel() {
    // The provider lambda runs at most once, on the first access to repository.
    private val repository: LoanRepository by lazy (repositoryProvider)

    //借币明细
    val borrowListPager: Pager<Int, BorrowDetailItem> by lazy {
        // A factory rather than a single source, because Paging asks for a fresh PagingSource
        // after each invalidation and an invalidated source can't be reused.
        val borrowSourceFactory = {
            if (orderId.isNotEmpty()) {
                repository.borrowDetailsPagingSource(orderId)
            } else {
                EmptyPagingSource()
            }
        }
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = borrowSourceFactory
        )
    }

    //还币明细
    val repaymentListPager: Pager<Int, RepaymentDetailItem> by lazy {
        val repaymentSourceFactory = {
            if (orderId.isNotEmpty()) {
                repository.repaymentDetailsPagingSource(orderId)
            } else {
                EmptyPagingSource()
            }
        }
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = repaymentSourceFactory
        )
    }

    //利息明细
    val interestListPager: Pager<Int, InterestDetailItem> by lazy {
        val interestSourceFactory = {
            if (orderId.isNotEmpty()) {
                repository.interestDetailsPagingSource(orderId)
            } else {
                EmptyPagingSource()
            }
        }
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = interestSourceFactory
        )
    }

    // The page has no items and null previous and next keys, so Paging treats both ends as reached
    // after the first load. A null refresh key restarts from the initial key.
    class EmptyPagingSource<T : Any>(): PagingSource<Int, T>() {
        override fun getRefreshKey(state: PagingState<Int, T>): Int? {
            return null
        }

        override suspend fun load(params: PagingSource.LoadParams<Int>): PagingSource.LoadResult<Int, T> {
            return PagingSource.LoadResult.Page(emptyList(), null, null)
        }
    }
}
