/*
 * Declares the suspend HTTP calls for shared resources: announcement pop-ups and banners with
 * their click and view reporting, the version check, the agency flag, help articles, coin settings
 * and email or SMS verification codes. Each call returns its typed payload inside an ApiResponse
 * wrapper. Callers reach the calls through the lazily created API instance in the companion.
 */
package com.dallavan.pool.api

import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.announcement.PopWindowData
import com.dallavan.pool.model.bean.CoinSettingBean
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.home.HomeBanner
import com.dallavan.pool.modules.personal.model.ShowAgency

import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths that start with a slash resolve from the host root, while getHomeBannerData and showAgency
 * use relative paths that resolve against the base URL's path. Nullable query arguments such as
 * location, style and platform are left out of the URL when null.
 */
interface CommonApi {
    /**
     * 查询推送公告
     * @param lang 语言
     */
    @GET("/res/announcement/popup_window/{lang}?platform=app")
    suspend fun fetchPopupWindow(
        @Path("lang") lang: String
    ): ApiResponse<PopWindowData>

    /**
     * 首页PopupWindow数据
     */
    @GET("/res/announcement/popup_window/list")
    suspend fun fetchPopupWindowList(
        @Query("lang") lang: String,
        // 弹窗显示位置
        @Query("location") location: String?,
        // 弹窗显示样式
        @Query("style") style: String?
    ): ApiResponse<List<PopWindowData>>

    /**
     * 提交公告点击数据
     * @param popupId 弹窗id
     */
    @PUT("/res/operation/popup_click/{popup_id}")
    suspend fun popupClick(
        @Path("popup_id") popupId: String
    ): ApiResponse<Any>

    /**
     * 提交公告查看数据
     * @param popupId 弹窗id
     */
    @PUT("/res/operation/popup_view/{popup_id}")
    suspend fun popupView(
        @Path("popup_id") popupId: String
    ): ApiResponse<Any>

    /**
     * 提交banner点击数据
     * @param bannerId banner的id
     */
    @PUT("/res/operation/banner_click/{banner_id}")
    suspend fun bannerClick(
        @Path("banner_id") bannerId: String
    ): ApiResponse<Any>

    /**
     * 首页Banner数据
     */
    @GET("res/common/banner/{lang}")
    suspend fun getHomeBannerData(
        @Path("lang") lang: String,
        @Query("platform") platform: String?
    ): ApiResponse<List<HomeBanner>>

    /**
     * 版本升级接口
     */
    @GET("/res/common/version")
    suspend fun getUpdateInfo(): ApiResponse<AppUpdateBean>

    /**
     * 是否是代理接口
     */
    @GET("res/agency/show")
    suspend fun showAgency(): ApiResponse<ShowAgency>

    /**
     * Sends no query or path parameters, so every call makes the same request.
     */
    @GET("res/common/zendesk/article")
    suspend fun fetchZendeskArticle(): ApiResponse<ZendeskArticles>

    @GET("/res/common/coin_settings")
    suspend fun fetchCommonCoinSetting(): ApiResponse<CoinSettingBean>

    /**
     * 获取 邮箱 验证码
     */
    @GET("/res/common/email/code")
    suspend fun getCommonEmailCaptcha(
        @Query("business") business: String,
        @QueryMap otherParams: Map<String, String> = emptyMap()
    ): ApiResponse<Any>

    /**
     * 获取 短信 验证码
     */
    @GET("/res/common/sms/code")
    suspend fun getCommonSmsCaptcha(
        @Query("business") business: String
    ): ApiResponse<Any>

    companion object {
        // The lazy delegate runs getService once, on first access, in the default synchronized
        // mode, and every later read returns that same instance.
        val API: CommonApi by lazy { NetRequestManager.getService(CommonApi::class.java) }
    }
}
