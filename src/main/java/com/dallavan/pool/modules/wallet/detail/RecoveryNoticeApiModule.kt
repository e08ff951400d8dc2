/*
 * Dagger module that builds the recovery-notice Retrofit service once from the shared Retrofit
 * instance.
 */
package com.dallavan.pool.modules.wallet.detail

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object RecoveryNoticeApiModule {
    @Provides
    @Singleton
    fun provideRecoveryNoticeApi(retrofit: Retrofit): RecoveryNoticeApi =
        retrofit.create(RecoveryNoticeApi::class.java)
}
