/*
 * Supplies Dagger with a NetworkEnvironment whose base URL is read from UrlConfig on every call
 * and whose client is the one lazily built OkHttpClient held by NetRequestManager.
 */
package com.dallavan.pool.base.network

import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.network.NetworkEnvironment
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

@Module
object AppNetworkModule {

    @Provides
    fun provideNetworkEnvironment(): NetworkEnvironment {
        return object : NetworkEnvironment {
            override fun baseUrl(): String {
                return UrlConfig.URL
            }

            override fun okHttpClient(): OkHttpClient {
                return NetRequestManager.okHttpClient
            }
        }
    }
}
