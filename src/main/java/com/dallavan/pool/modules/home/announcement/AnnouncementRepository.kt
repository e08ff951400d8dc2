/*
 * Wraps AnnouncementApi for callers. Paged announcements come through a NetPagingSource, while the
 * popup and list calls go through apiCall, whose block returns a NetResponse and whose result is
 * the plain data type.
 */
package com.dallavan.pool.modules.home.announcement

import com.dallavan.pool.core.network.NetPagingSource
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.Page
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.announcement.PopWindowData
import com.dallavan.pool.modules.home.model.CallBoardBean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnnouncementRepository @Inject constructor(
    private val api: AnnouncementApi
) {

    /**
     * Each call builds a new source bound to lang, and fetchPage turns the paging page and
     * loadSize into the page and limit queries.
     */
    fun callBoardPagingSource(lang: String): NetPagingSource<CallBoardBean.DataBean> {
        return object : NetPagingSource<CallBoardBean.DataBean>() {
            override suspend fun fetchPage(page: Int, loadSize: Int): NetResponse<Page<CallBoardBean.DataBean>> {
                return api.fetchCallBoardList(lang, page, loadSize)
            }
        }
    }

    suspend fun fetchPopupWindow(lang: String): PopWindowData? {
        return apiCall { api.fetchPopupWindow(lang) }
    }

    suspend fun fetchPopupWindowList(lang: String): List<PopWindowData> {
        // Location and style are passed as null, so Retrofit leaves those query parameters out of
        // the request.
        return apiCall { api.fetchPopupWindowList(lang, null, null) }
    }

    suspend fun getAnnouncementList(lang: String, page: Int, limit: Int): CallBoardBean {
        return apiCall() { api.getAnnouncementList(lang, page, limit) }
    }

}
