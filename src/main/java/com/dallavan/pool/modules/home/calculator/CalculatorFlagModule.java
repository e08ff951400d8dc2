/*
 * Dagger module supplying an unqualified boolean binding whose value is always true.
 */
package com.dallavan.pool.modules.home.calculator;

import dagger.Module;
import dagger.Provides;

@Module
public final class CalculatorFlagModule {
    private CalculatorFlagModule() {
    }

    @Provides
    public static boolean provideCalculatorEnabled() {
        return true;
    }
}
