/*
 * Supplies the call board notices to the UI as a paged stream. The Pager calls the factory for a
 * new paging source on each invalidation, and that source asks the pool API for one page at a time
 * in the app's current language. cachedIn shares the loaded pages among collectors for as long as
 * the view model lives.
 */
package com.dallavan.pool.main.mine.callboard

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.ApiResponsePagingSource
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.Page
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.model.bean.CallBoardBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LanguageUtil
import kotlinx.coroutines.flow.Flow

class CallBoardViewModel : BaseViewModel() {

    val callBoardListPager: Flow<PagingData<CallBoardBean.DataBean>> = Pager(
        config = viaPageConfig,
        pagingSourceFactory = {
            object : ApiResponsePagingSource<CallBoardBean.DataBean> () {
                override suspend fun fetchPage(
                    pageIndex: Int,
                    pageSize: Int
                ): ApiResponse<Page<CallBoardBean.DataBean>> {
                    // The language is read on every request rather than once, so later pages
                    // follow a language change.
                    return IPoolApi.API.fetchCallBoardList(
                        LanguageUtil.getLanguage4Api(AppModule.provideContext()),
                        pageIndex,
                        pageSize
                    )
                }
            }
        }
    ).flow.cachedIn(viewModelScope)
}
