/*
 * Dagger module supplying an always-true boolean through a static provider, so no instance is
 * needed.
 */
package com.dallavan.pool.modules.home.pooldetail;

import dagger.Module;
import dagger.Provides;

@Module
public final class BlockRecordFlagModule {
    private BlockRecordFlagModule() {}

    @Provides
    public static boolean provideBlockRecordFlag() {
        return true;
    }
}
