/*
 * Runs each PushDeviceApi call inside apiCall. The singleton is also exposed, through a Hilt entry
 * point resolved from the application context, to code that Hilt does not inject.
 */
package com.dallavan.pool.modules.push

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.fcm.ReportBody
import com.dallavan.pool.modules.push.model.DeviceLogoutBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PushDeviceRepository @Inject constructor(
    private val api: PushDeviceApi
) {

    suspend fun logoutDevice(body: DeviceLogoutBody) {
        apiCall {
            api.logoutDevice(body)
        }
    }

    suspend fun reportDevice(body: ReportBody, token: String? = null) {
        // The flag passed to apiCall is true only when the caller supplied no token.
        apiCall(token == null) {
            api.reportDevice(token, body)
        }
    }

    companion object {

        /**
         * Resolves the Hilt singleton again on every call, so the application's Hilt component
         * must already exist.
         */
        fun get(): PushDeviceRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).pushDeviceRepository()
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {

        fun pushDeviceRepository(): PushDeviceRepository
    }
}
