/*
 * Dagger module providing the constant boolean true. Instantiation is blocked.
 */
package com.dallavan.pool.modules.home.pledge;

import dagger.Provides;

@dagger.Module
public final class LoanFlagModule {

    private LoanFlagModule() {
    }

    @Provides
    public static boolean provideLoanFlag() {
        return true;
    }
}
