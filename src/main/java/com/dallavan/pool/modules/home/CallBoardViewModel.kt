package com.dallavan.pool.modules.home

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
    /**
     * cachedIn keeps loaded pages in viewModelScope, so re-collecting after a configuration change
     * reuses them instead of refetching until the view model is cleared.
     */
    val callBoardListPager: Flow<PagingData<CallBoardBean.DataBean>> = Pager(
        config = viaPageConfig,
        pagingSourceFactory = {
            object : ApiResponsePagingSource<CallBoardBean.DataBean>() {

                /**
                 * The language is read on every page request, so each page follows the app
                 * language current at that moment.
                 */
                override suspend fun fetchPage(page: Int, loadSize: Int): ApiResponse<Page<CallBoardBean.DataBean>> {
                    return IPoolApi.API.fetchCallBoardList(
                        language = LanguageUtil.getLanguage4Api(AppModule.provideContext()),
                        page = page,
                        limit = loadSize
                    )
                }
            }
        }
    ).flow.cachedIn(viewModelScope)
}
