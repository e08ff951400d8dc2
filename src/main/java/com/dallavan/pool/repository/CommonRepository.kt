/*
 * Wraps calls to the CommonApi service so that each runs as a suspend function on a chosen
 * coroutine dispatcher and returns the ApiResponse as it comes back. Every method switches to
 * defaultDispatcher with withContext, asks NetRequestManager for the CommonApi service on that
 * call, and invokes the endpoint of the same name with its own arguments. The dispatcher is the
 * only state the methods share, so they can be called in any order.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.announcement.PopWindowData
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.home.HomeBanner
import com.dallavan.pool.modules.personal.model.ShowAgency
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method switches to the dispatcher passed here. Injection goes through the no-argument
 * constructor instead, so a different dispatcher is used only when this constructor is called
 * directly.
 */
class CommonRepository(
    private var defaultDispatcher: CoroutineDispatcher
) {

    // Requests run on the IO dispatcher when created by injection.
    @Inject
    constructor() : this(Dispatchers.IO)

    /**
     * The nullable platform is forwarded to the API unchanged.
     */
    suspend fun getHomeBannerData(lang: String, platform: String?): ApiResponse<List<HomeBanner>> =
        withContext(defaultDispatcher) {
            NetRequestManager.getService(CommonApi::class.java).getHomeBannerData(lang, platform)
        }

    /**
     * The star-projected ApiResponse lets callers inspect the response but gives them no typed
     * payload. The same holds for the SMS captcha, bannerClick, popupView and popupClick.
     */
    suspend fun getCommonEmailCaptcha(business: String): ApiResponse<*> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).getCommonEmailCaptcha(business)
    }

    suspend fun getCommonSmsCaptcha(business: String): ApiResponse<*> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).getCommonSmsCaptcha(business)
    }

    suspend fun bannerClick(bannerId: String): ApiResponse<*> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).bannerClick(bannerId)
    }

    suspend fun fetchPopupWindow(lang: String): ApiResponse<PopWindowData> =
        withContext(defaultDispatcher) {
            NetRequestManager.getService(CommonApi::class.java).fetchPopupWindow(lang)
        }

    /**
     * Unlike fetchPopupWindow, which yields a single PopWindowData, this returns a list and
     * forwards the nullable location and style as given.
     */
    suspend fun fetchPopupWindowList(lang: String, location: String?, style: String?): ApiResponse<List<PopWindowData>> =
        withContext(defaultDispatcher) {
            NetRequestManager.getService(CommonApi::class.java).fetchPopupWindowList(lang, location, style)
        }

    suspend fun popupView(popupId: String): ApiResponse<*> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).popupView(popupId)
    }

    suspend fun popupClick(popupId: String): ApiResponse<*> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).popupClick(popupId)
    }

    suspend fun fetchZendeskArticle(): ApiResponse<ZendeskArticles> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).fetchZendeskArticle()
    }

    suspend fun getUpdateInfo(): ApiResponse<AppUpdateBean> =
        withContext(defaultDispatcher) {
            NetRequestManager.getService(CommonApi::class.java).getUpdateInfo()
        }

    suspend fun showAgency(): ApiResponse<ShowAgency> = withContext(defaultDispatcher) {
        NetRequestManager.getService(CommonApi::class.java).showAgency()
    }
}
