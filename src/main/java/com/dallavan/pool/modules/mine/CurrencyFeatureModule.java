/*
 * Dagger module exposing one boolean binding that always evaluates to true.
 */
package com.dallavan.pool.modules.mine;

import dagger.Provides;

@dagger.Module
public final class CurrencyFeatureModule {
    private CurrencyFeatureModule() {
    }

    @Provides
    public static boolean provideFlag() {
        return true;
    }
}
