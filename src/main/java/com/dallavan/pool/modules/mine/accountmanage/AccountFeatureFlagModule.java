/*
 * Dagger module whose only binding is a boolean that is always true.
 */
package com.dallavan.pool.modules.mine.accountmanage;

import dagger.Provides;

@dagger.Module
public final class AccountFeatureFlagModule {
   private AccountFeatureFlagModule() {
   }

   @Provides
   public static boolean provideAccountFeatureFlag() {
      return true;
   }
}
