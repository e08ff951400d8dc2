/*
 * Delegates to ObserverApiModule's provider with the given Retrofit, rejecting a null result
 * through checkNotNullFromProvides.
 */
package com.dallavan.pool.modules.observer;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ObserverApiProvider {
  public static ObserverApi provideObserverApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ObserverApiModule.INSTANCE.provideObserverApi(retrofit));
  }
}
