/*
 * Dagger module that provides one AutoWithdrawApi per singleton component, created from the
 * injected Retrofit so it shares that instance's base URL and converters.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.runtime.internal.StabilityInferred
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@StabilityInferred(parameters = 1)
object AutoWithdrawApiModule {

    @Provides
    @Singleton
    fun provideAutoWithdrawApi(retrofit: Retrofit): AutoWithdrawApi {
        return retrofit.create(AutoWithdrawApi::class.java)
    }
}
