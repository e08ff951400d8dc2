/*
 * Dagger module providing the constant boolean true. Its private constructor blocks instantiation.
 */
package com.dallavan.pool.modules.home.message;

import dagger.Provides;

@dagger.Module
public final class MessageFlagModule {

    private MessageFlagModule() {
    }

    @Provides
    public static boolean provideMessageFlag() {
        return true;
    }
}
