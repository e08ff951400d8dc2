/*
 * Dagger module supplying the constant true as its one boolean binding; it is never instantiated.
 */
package com.dallavan.pool.modules.update;

import dagger.Module;
import dagger.Provides;

@Module
public final class UpdateFlagModule {
  private UpdateFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
