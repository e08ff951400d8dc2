/*
 * Dagger module supplying an unqualified boolean binding whose value is always true.
 */
package com.dallavan.pool.modules.observer;

import dagger.Provides;

@dagger.Module
public final class ObserverFavouritesFlagModule {
  private ObserverFavouritesFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
