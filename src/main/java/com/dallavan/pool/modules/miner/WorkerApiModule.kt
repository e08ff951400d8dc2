/*
 * Supplies a single WorkerApi for the Dagger graph, generated from the injected Retrofit instance.
 */
package com.dallavan.pool.modules.miner

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.create

@Module
object WorkerApiModule {
    @Provides
    @Singleton
    fun provideWorkerApi(retrofit: Retrofit): WorkerApi {
        return retrofit.create<WorkerApi>()
    }

}
