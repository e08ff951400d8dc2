/*
 * Dagger module binding a boolean that is always true.
 */
package com.dallavan.pool.modules.home.accelerate;

import dagger.Provides;

@dagger.Module
public final class AccelerateFlagModule {
    private AccelerateFlagModule() {
    }

    @Provides
    public static boolean provideEnabled() {
        return true;
    }
}
