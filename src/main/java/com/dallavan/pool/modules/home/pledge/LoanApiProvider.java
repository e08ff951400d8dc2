package com.dallavan.pool.modules.home.pledge;

import q5.c_2;
import q5.d;

import retrofit2.Retrofit;

public final class LoanApiProvider implements d {
    /**
     * Static, so callers need no instance; it delegates to LoanApiModule.INSTANCE.
     */
    public static LoanApi provideLoanApi(Retrofit retrofit) {
        return c_2.c(LoanApiModule.INSTANCE.provideLoanApi(retrofit));
    }
}
