package com.dallavan.pool.metrics

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.metrics.model.MetricsItem
import com.dallavan.pool.metrics.model.MetricsReportBody
import com.dallavan.pool.utils.metrics.MetricsSign
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MetricsRepository @Inject internal constructor(
    private val api: MetricsApi
) {

    /**
     * The body is serialized once; the same string is signed and sent, so the signature matches
     * the bytes on the wire.
     */
    internal suspend fun report(items: List<MetricsItem>) {
        val bodyJson = json.encodeToString(MetricsReportBody.serializer(), MetricsReportBody(items))
        val sign = MetricsSign.sign(bodyJson)
        apiCall(redirectOnUnauthorized = false) {
            api.report(sign, bodyJson.toRequestBody("application/json".toMediaType()))
        }
    }

    companion object {
        // Null fields are left out, so each item carries only the keys it has.
        private val json = Json { explicitNulls = false }

        fun get(): MetricsRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).metricsRepository()
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun metricsRepository(): MetricsRepository
    }
}
