package com.dallavan.pool.modules.pool.smartmining;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SmartMiningProfitApiFactory {
    /**
     * Returns the module's result after passing it through checkNotNullFromProvides.
     */
    public static SmartMiningProfitApi provideSmartMiningProfitApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(SmartMiningProfitApiModule.INSTANCE.provideSmartMiningProfitApi(retrofit));
    }
}
