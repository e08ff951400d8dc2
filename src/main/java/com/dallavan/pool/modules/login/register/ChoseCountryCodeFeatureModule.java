/*
 * Dagger module with one @Provides method, a boolean fixed at true; the private constructor
 * prevents instances.
 */
package com.dallavan.pool.modules.login.register;

import dagger.Provides;

@dagger.Module
public final class ChoseCountryCodeFeatureModule {
    private ChoseCountryCodeFeatureModule() {
    }

    @Provides
    public static boolean provideFlag() {
        return true;
    }
}
