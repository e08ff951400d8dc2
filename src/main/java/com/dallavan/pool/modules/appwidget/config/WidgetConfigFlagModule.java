/*
 * Dagger module providing a constant true boolean binding; its private constructor blocks
 * instantiation.
 */
package com.dallavan.pool.modules.appwidget.config;

import dagger.Provides;

@dagger.Module
public final class WidgetConfigFlagModule {
    private WidgetConfigFlagModule() {
    }

    @Provides
    public static boolean provideTrue() {
        return true;
    }
}
