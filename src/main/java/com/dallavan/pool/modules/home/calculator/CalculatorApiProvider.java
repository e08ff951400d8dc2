package com.dallavan.pool.modules.home.calculator;

import retrofit2.Retrofit;

public final class CalculatorApiProvider {
    /**
     * Static factory that delegates to CalculatorApiModule and returns the result passed through
     * checkNotNullFromProvides.
     */
    public static CalculatorApi provideCalculatorApi(Retrofit retrofit) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(CalculatorApiModule.INSTANCE.provideCalculatorApi(retrofit));
    }
}
