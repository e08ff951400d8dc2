/*
 * Dagger module providing an unqualified boolean binding that is always true.
 */
package com.dallavan.pool.modules.observer;

import dagger.Provides;

@dagger.Module
public final class ObserverFlagModule {
  private ObserverFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
