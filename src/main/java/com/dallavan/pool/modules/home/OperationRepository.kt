/*
 * Wraps OperationApi calls in apiCall to fetch home banners and report banner clicks, popup views
 * and clicks, and push reads. Hilt keeps one instance. Code without injection reaches that same
 * instance through get(), which resolves the Provider entry point from the application context.
 */
package com.dallavan.pool.modules.home

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.home.model.HomeBanner
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OperationRepository @Inject constructor(private val api: OperationApi) {
    companion object {
        fun get(): OperationRepository {
            return EntryPointAccessors.fromApplication(AppModule.provideContext(), Provider::class.java)
                .operationRepository()
        }
    }

    /**
     * The second argument is always "app", so only the language changes between calls.
     */
    suspend fun fetchBanners(lang: String): List<HomeBanner> = apiCall { api.fetchBanners(lang, "app") }

    /**
     * The apiCall result is discarded, so none of the report methods return anything to callers.
     */
    suspend fun reportBannerClick(bannerId: String) {
        apiCall { api.reportBannerClick(bannerId) }
    }

    suspend fun reportPopupClick(popupId: String) {
        apiCall { api.reportPopupClick(popupId) }
    }

    suspend fun reportPopupView(popupId: String) {
        apiCall { api.reportPopupView(popupId) }
    }

    suspend fun reportPushRead(settingId: String) {
        apiCall { api.reportPushRead(settingId) }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun operationRepository(): OperationRepository
    }
}
