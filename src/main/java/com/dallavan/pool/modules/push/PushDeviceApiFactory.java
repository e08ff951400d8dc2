package com.dallavan.pool.modules.push;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class PushDeviceApiFactory implements d {
    /**
     * Returns PushDeviceApiModule's result after passing it through c_2.c.
     */
    public static PushDeviceApi providePushDeviceApi(Retrofit retrofit) {
        return c_2.c(PushDeviceApiModule.INSTANCE.providePushDeviceApi(retrofit));
    }
}
