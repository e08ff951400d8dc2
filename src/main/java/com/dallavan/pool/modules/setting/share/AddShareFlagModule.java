/*
 * Dagger module with one binding that always supplies true; the private constructor blocks
 * instantiation.
 */
package com.dallavan.pool.modules.setting.share;

import dagger.Module;
import dagger.Provides;

@Module
public final class AddShareFlagModule {
  private AddShareFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
