/*
 * Dagger module whose single binding is a boolean that is always true.
 */
package com.dallavan.pool.modules.mine.arithnotice;

import dagger.Provides;

@dagger.Module
public final class RemindChannelFeatureFlagModule {
   private RemindChannelFeatureFlagModule() {
   }

   @Provides
   public static boolean provideRemindChannelFeatureFlag() {
      return true;
   }
}
