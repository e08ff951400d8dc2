/*
 * Dagger module that contributes a single boolean binding whose value is always true.
 */
package com.dallavan.pool.modules.home.ranking;

import dagger.Provides;

@dagger.Module
public final class RankingFeatureModule {
    private RankingFeatureModule() {
    }

    @Provides
    public static boolean provideFlag() {
        return true;
    }
}
