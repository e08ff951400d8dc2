/*
 * Retrofit endpoints for shared app data, each a suspend call returning NetResponse: country
 * codes, system info, coin settings and details, API config, IP allowance, help articles and
 * update info.
 */
package com.dallavan.pool.config

import com.dallavan.pool.config.model.ApiConfig
import com.dallavan.pool.config.model.CountryCodeData
import com.dallavan.pool.config.model.IpAllowedBean
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.bean.CoinSettingBean
import com.dallavan.pool.model.system.SystemData
import com.dallavan.pool.model.wallet.CoinInfo

import retrofit2.http.GET
import retrofit2.http.Query

interface CommonConfigApi {

    /** 国家代码列表. */
    @GET("/res/common/country/code")
    suspend fun fetchCountryCodes(
        @Query("scope") scope: String?,
    ): NetResponse<CountryCodeData>

    /** 获取全局系统信息. */
    @GET("/res/common/system")
    suspend fun fetchSystemData(): NetResponse<SystemData>

    @GET("/res/common/coin_settings")
    suspend fun fetchCoinSetting(): NetResponse<CoinSettingBean>

    /** 获取币种的基础信息. */
    @GET("/res/common/coin")
    suspend fun fetchCommonCoin(): NetResponse<Map<String, CoinInfo>>

    /**
     * An absolute URL makes Retrofit call that host, not the base URL.
     */
    @GET("https://www.settings-host.example/domain?business=pool")
    suspend fun fetchApiConfig(): NetResponse<ApiConfig>

    /**
     * Asks the server whether the client's IP is allowed.
     */
    @GET("/res/common/allow")
    suspend fun fetchIpAllowed(): NetResponse<IpAllowedBean>

    @GET("/res/common/zendesk/article")
    suspend fun fetchZendeskArticle(): NetResponse<ZendeskArticlesDto>

    /** 获取app升级信息. */
    @GET("/res/common/version")
    suspend fun fetchUpdateInfo(): NetResponse<AppUpdateBean>
}
