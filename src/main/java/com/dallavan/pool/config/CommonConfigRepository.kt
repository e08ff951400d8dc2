/*
 * Exposes the shared configuration endpoints of CommonConfigApi as suspend calls, each routed
 * through apiCall. Most methods pass the result straight back. Three reshape it: country codes
 * become an empty list when absent, article links are merged with defaults, and the IP check
 * returns only a flag. Code that cannot use constructor injection can reach the singleton through
 * the Hilt entry point in the companion.
 */
package com.dallavan.pool.config

import com.dallavan.pool.config.model.ApiConfig
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.AppUpdateBean
import com.dallavan.pool.model.account.register.CountryCodeItem
import com.dallavan.pool.model.bean.CoinSettingBean
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.system.SystemData
import com.dallavan.pool.model.wallet.CoinInfo
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CommonConfigRepository @Inject constructor(
    private val api: CommonConfigApi
) {

    suspend fun fetchApiConfig(): ApiConfig {
        return apiCall { api.fetchApiConfig() }
    }

    suspend fun fetchCoinSetting(): CoinSettingBean {
        return apiCall { api.fetchCoinSetting() }
    }

    suspend fun fetchCommonCoin(): Map<String, CoinInfo> {
        return apiCall { api.fetchCommonCoin() }
    }

    suspend fun fetchCountryCodes(scope: String?): List<CountryCodeItem> {
        val data = apiCall { api.fetchCountryCodes(scope) }
        // A response without a country_codes list yields an empty list rather than null.
        return data.country_codes.orEmpty()
    }

    suspend fun fetchSystemData(): SystemData {
        return apiCall { api.fetchSystemData() }
    }

    suspend fun fetchUpdateInfo(): AppUpdateBean {
        return apiCall { api.fetchUpdateInfo() }
    }

    suspend fun fetchZendeskArticle(): ZendeskArticles {
        val dto = apiCall { api.fetchZendeskArticle() }
        // Fields missing from the response fall back to the built-in defaults
        val default = ZendeskArticles()

        // A new instance is built rather than the response being returned. Each field set in the
        // response is kept, and each null field takes the value from a fresh default instance.
        return ZendeskArticles(
            giftCoin = dto.giftCoin ?: default.giftCoin,
            coupon = dto.coupon ?: default.coupon,
            hc = dto.hc ?: default.hc,
            bindGa = dto.bindGa ?: default.bindGa,
            submitRequest = dto.submitRequest ?: default.submitRequest,
            loanHelp = dto.loanHelp ?: default.loanHelp,
            loanAgreement = dto.loanAgreement ?: default.loanAgreement
        )
    }

    suspend fun isIpAllowed(): Boolean {
        // Only the allow flag of the response is returned, and the rest of it is discarded.
        return apiCall { api.fetchIpAllowed() }.allow
    }

    companion object {

        /**
         * Resolves the repository from the application-level Hilt component using the context that
         * AppModule provides.
         */
        fun get(): CommonConfigRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).commonConfigRepository()
        }
    }

    /**
     * Because the repository is a singleton installed in SingletonComponent, get() returns the
     * same instance that injected consumers receive.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun commonConfigRepository(): CommonConfigRepository
    }
}
