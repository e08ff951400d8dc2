/*
 * Dagger module that builds LoanApi from the injected Retrofit with create, scoped as a singleton.
 */
package com.dallavan.pool.modules.home.pledge

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object LoanApiModule {

    @Provides
    @Singleton
    fun provideLoanApi(retrofit: Retrofit): LoanApi {
        return retrofit.create(LoanApi::class.java)
    }
}
