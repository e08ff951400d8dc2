/*
 * Declares the Retrofit endpoints for announcements and popup windows. Each is a suspend call that
 * returns a NetResponse wrapper. The language goes in the path, except for the popup list, which
 * sends it as a query.
 */
package com.dallavan.pool.modules.home.announcement

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.Page
import com.dallavan.pool.model.announcement.PopWindowData
import com.dallavan.pool.modules.home.model.CallBoardBean
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AnnouncementApi {
    @GET("/res/announcement/list/{lang}")
    suspend fun fetchCallBoardList(
        @Path("lang") lang: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<Page<CallBoardBean.DataBean>>

    /**
     * Uses the same URL as fetchCallBoardList, but reads the body as one whole CallBoardBean
     * instead of a Page of its items.
     */
    @GET("/res/announcement/list/{lang}")
    suspend fun getAnnouncementList(
        @Path("lang") lang: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): NetResponse<CallBoardBean>

    @GET("/res/announcement/popup_window/{lang}?platform=app")
    suspend fun fetchPopupWindow(
        @Path("lang") lang: String
    ): NetResponse<PopWindowData?>

    @GET("/res/announcement/popup_window/list")
    suspend fun fetchPopupWindowList(
        @Query("lang") lang: String,
        @Query("location") location: String?,
        @Query("style") style: String?
    ): NetResponse<List<PopWindowData>>
}
