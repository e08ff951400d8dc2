/*
 * Dagger module providing a constant true boolean binding; it cannot be instantiated.
 */
package com.dallavan.pool.modules.home;

import dagger.Provides;

@dagger.Module
public final class HomeFlagModule {
    private HomeFlagModule() {
    }

    @Provides
    public static boolean provideTrue() {
        return true;
    }
}
