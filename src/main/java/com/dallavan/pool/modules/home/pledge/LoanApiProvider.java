/*
 * Supplies LoanApi from Retrofit through LoanApiModule and rejects a null result with Dagger's
 * provides-method check.
 */
package com.dallavan.pool.modules.home.pledge;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class LoanApiProvider {
    public static LoanApi provideLoanApi(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(LoanApiModule.INSTANCE.provideLoanApi(retrofit));
    }
}
