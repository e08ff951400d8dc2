/*
 * Static entry point that gets a PushDeviceApi from a Retrofit instance by calling the provider on
 * the PushDeviceApiModule singleton.
 */
package com.dallavan.pool.modules.push;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PushDeviceApiFactory {
    /**
     * Returns PushDeviceApiModule's result after passing it through checkNotNullFromProvides.
     */
    public static PushDeviceApi providePushDeviceApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(PushDeviceApiModule.INSTANCE.providePushDeviceApi(retrofit));
    }
}
