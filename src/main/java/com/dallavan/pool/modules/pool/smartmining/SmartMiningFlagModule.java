/*
 * Dagger module giving an unqualified boolean binding whose provider always returns true.
 */
package com.dallavan.pool.modules.pool.smartmining;

import dagger.Provides;

@dagger.Module
public final class SmartMiningFlagModule {
    private SmartMiningFlagModule() {
    }

    @Provides
    public static boolean provideEnabled() {
        return true;
    }
}
