/*
 * Dagger module with one boolean binding fixed at true; its private constructor prevents
 * instances.
 */
package com.dallavan.pool.modules.mine;

import dagger.Provides;

@dagger.Module
public final class MineFeatureModule {
    private MineFeatureModule() {
    }

    @Provides
    public static boolean provideFlag() {
        return true;
    }
}
