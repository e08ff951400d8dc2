/*
 * Declares Retrofit endpoints for operation content. One endpoint fetches banners by language; the
 * others report banner clicks, popup views, popup clicks and push reads. Each call suspends and
 * returns a NetResponse. The report calls pass the item ID as a path segment and read the response
 * body as raw JsonElement, not as a typed model.
 */
package com.dallavan.pool.modules.home

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.home.model.HomeBanner
import kotlinx.serialization.json.JsonElement
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OperationApi {

    /**
     * The language goes in the path; a null platform leaves the platform query parameter out of
     * the request.
     */
    @GET("/res/common/banner/{lang}")
    suspend fun fetchBanners(
        @Path("lang") lang: String,
        @Query("platform") platform: String?
    ): NetResponse<List<HomeBanner>>

    /**
     * Reports one banner click by its ID; the request has no body.
     */
    @PUT("/res/operation/banner_click/{banner_id}")
    suspend fun reportBannerClick(@Path("banner_id") bannerId: String): NetResponse<JsonElement>

    /** popup 曝光上报 —— PUT /res/operation/popup_view/{popup_id}。 */
    @PUT("/res/operation/popup_view/{popup_id}")
    suspend fun reportPopupView(@Path("popup_id") popupId: String): NetResponse<JsonElement>

    /** popup 点击上报 —— PUT /res/operation/popup_click/{popup_id}。 */
    @PUT("/res/operation/popup_click/{popup_id}")
    suspend fun reportPopupClick(@Path("popup_id") popupId: String): NetResponse<JsonElement>

    /**
     * Push 已读上报 —— POST /res/operation/app_push_read/{setting_id}。
     */
    @POST("/res/operation/app_push_read/{setting_id}")
    suspend fun reportPushRead(@Path("setting_id") settingId: String): NetResponse<JsonElement>
}
