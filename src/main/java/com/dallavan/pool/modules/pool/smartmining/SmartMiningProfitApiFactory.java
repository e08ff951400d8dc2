package com.dallavan.pool.modules.pool.smartmining;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class SmartMiningProfitApiFactory implements d {
    /**
     * Returns the module's result after passing it through c_2.c.
     */
    public static SmartMiningProfitApi provideSmartMiningProfitApi(Retrofit retrofit) {
        return c_2.c(SmartMiningProfitApiModule.INSTANCE.provideSmartMiningProfitApi(retrofit));
    }
}
