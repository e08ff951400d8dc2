/*
 * Supplies one CalculatorApi per Dagger component, built by Retrofit from the interface
 * annotations.
 */
package com.dallavan.pool.modules.home.calculator

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object CalculatorApiModule {

    @Singleton
    @Provides
    fun provideCalculatorApi(retrofit: Retrofit): CalculatorApi {
        return retrofit.create(CalculatorApi::class.java)
    }

}
